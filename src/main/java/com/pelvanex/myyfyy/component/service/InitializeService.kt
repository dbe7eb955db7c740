package com.pelvanex.myyfyy.component.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.pelvanex.myyfyy.component.broadcast.AppInstallReceiver

/**
 * The app's deferred start work, run a moment after launch: registers the app's components that
 * listen to the system (the package-install receiver), then stops.
 */
class InitializeService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        registerInstallReceiver(applicationContext)
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        private var installReceiver: AppInstallReceiver? = null

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, InitializeService::class.java))
        }

        @Synchronized
        private fun registerInstallReceiver(context: Context) {
            if (installReceiver != null) return
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
            installReceiver = AppInstallReceiver().also { context.registerReceiver(it, filter) }
        }
    }
}
