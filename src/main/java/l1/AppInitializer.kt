package l1

/**
 * Process-start hook, run first in App.initApp. Everything this build starts at process start is
 * done by App itself (LiftManager, ClientInfo, the stored user and config), and what waits for the
 * user's consent by Bootstrap, so there is nothing left to start here.
 */
object AppInitializer {

    @JvmStatic
    fun init() {
    }
}
