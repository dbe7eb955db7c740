// Stand-in for the coohua ad SDK's error-stage type (com.coohua.adsdkgroup.hit.MidErType), as the app names it.
package com.coohua.adsdkgroup.hit;

public enum MidErType {
    NmError
}
