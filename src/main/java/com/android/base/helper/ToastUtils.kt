package com.android.base.helper

import android.widget.Toast
import androidx.annotation.StringRes
import com.android.base.application.BaseApp

// The app's one toast: short text toasts on the application context.
object ToastUtils {

    @JvmStatic
    fun show(text: String?) {
        Toast.makeText(BaseApp.instance(), text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showRes(@StringRes res: Int) {
        show(BaseApp.instance().getString(res))
    }

    // Shown only while the logger is enabled.
    @JvmStatic
    fun debug(text: String?) {
        if (Logger.enabled) show(text)
    }
}
