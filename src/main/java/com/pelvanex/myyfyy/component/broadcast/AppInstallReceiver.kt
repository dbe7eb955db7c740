package com.pelvanex.myyfyy.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import install.InstallCallback

/**
 * Tells the waiting install callbacks (an app the user downloaded) that their package was installed.
 */
class AppInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_PACKAGE_ADDED) return
        val pkg = intent.data?.schemeSpecificPart ?: return
        val installed = synchronized(registry) { registry.filter { it.packageName() == pkg } }
        installed.forEach { it.onInstalled() }
        synchronized(registry) { registry.removeAll(installed) }
    }

    companion object {
        private val registry = ArrayList<InstallCallback>()

        @JvmStatic
        fun clearRegistry() {
            synchronized(registry) { registry.clear() }
        }
    }
}
