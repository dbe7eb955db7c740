// Stand-in for ByteDance AppLog's RangersHttpException (com.bytedance.applog.network; no registry serves AppLog):
// the app names it only in a throws clause.
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {
}
