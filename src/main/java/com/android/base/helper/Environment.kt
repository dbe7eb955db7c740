/*
 * Reads the debuggable flag from the installed application info at call time.
 */
package com.android.base.helper

import android.content.pm.ApplicationInfo
import com.android.base.application.BaseApp

object Environment {
    @JvmStatic
    fun isDebuggable(): Boolean =
        BaseApp.instance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
