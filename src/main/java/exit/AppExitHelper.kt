package exit

import com.pelvanex.myyfyy.application.App
import guard.Guard

/**
 * Leaves the app: the app's exit clean-up (App.finish), then every open screen is closed.
 */
object AppExitHelper {

    @JvmStatic
    fun exitApp() {
        App.finish()
        Guard.clear()
    }
}
