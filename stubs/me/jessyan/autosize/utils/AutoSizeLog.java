// Stand-in for AndroidAutoSize's AutoSizeLog (me.jessyan.autosize.utils): logs under the tag "AndroidAutoSize"
// when AutoSizeConfig.setLog(true).
package me.jessyan.autosize.utils;

import android.util.Log;

import me.jessyan.autosize.AutoSizeConfig;

public final class AutoSizeLog {
    private static final String TAG = "AndroidAutoSize";

    private AutoSizeLog() {
    }

    public static void d(String message) {
        if (AutoSizeConfig.getInstance().isLog()) Log.d(TAG, message);
    }

    public static void w(String message) {
        if (AutoSizeConfig.getInstance().isLog()) Log.w(TAG, message);
    }
}
