/*
 * Reads BaseApp.instance(), so run() only works once BaseApp.onCreate has set it.
 */
package app.bootstrap

import android.os.Build
import app.startup.AppStarter
import com.android.base.application.BaseApp
import com.tencent.bugly.crashreport.CrashReport

/**
 * What may start once the user accepted the privacy hint: crash reporting (started by BaseApp) gets
 * the device id and model, which Bugly does not read itself.
 */
object Bootstrap {

    @JvmStatic
    fun run() {
        val app = BaseApp.instance()
        // With no stored id and an empty Android id, this is a fresh random UUID on every call.
        CrashReport.setDeviceId(app, AppStarter.deviceId)
        CrashReport.setDeviceModel(app, Build.MODEL)
    }
}
