/*
 * Only stores the Application. DataStoreFactory reads it, so stores can be created only after this
 * runs.
 */
package app.guard

import android.app.Application
import app.core.AppHolder

/**
 * Hook run by App.initApp once the stored user and config are restored: hands the Application to
 * the helpers that read it from AppHolder (the package info cache).
 */
object ContextInitializer {

    @JvmStatic
    fun init(application: Application) {
        AppHolder.app = application
    }
}
