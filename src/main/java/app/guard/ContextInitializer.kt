package app.guard

import android.app.Application

/**
 * Hook run by App.initApp once the stored user and config are restored. The app.guard helpers take
 * their context from BaseApp and their state from Pref, so nothing needs the Application here.
 */
object ContextInitializer {

    @JvmStatic
    fun init(application: Application) {
    }
}
