/*
 * Every method checks enabled at call time, so logging switches on and off at once. log() joins
 * its arguments with spaces, so log("a", 1, null) writes "a 1 null" under the tag Logger.
 */
package com.android.base.helper

import android.util.Log

// The app's one logger: writes to android.util.Log while enabled (App.setShowLog / the debug page).
object Logger {

    private const val TAG = "Logger"

    @JvmStatic
    var enabled = false

    @JvmStatic
    fun setShowLog(show: Boolean) {
        enabled = show
    }

    @JvmStatic
    fun log(vararg messages: Any?) {
        if (enabled) Log.d(TAG, messages.joinToString(" "))
    }

    @JvmStatic
    fun logWithTag(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    @JvmStatic
    fun logMessages(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    @JvmStatic
    fun trace(message: String) {
        // Logs at verbose level under the shared tag.
        if (enabled) Log.v(TAG, message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String?, throwable: Throwable? = null) {
        // A null message is logged as the text "null".
        if (enabled) Log.e(tag, message.toString(), throwable)
    }
}
