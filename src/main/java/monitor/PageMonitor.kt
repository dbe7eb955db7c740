package monitor

import app.analytics.EventReporter
import com.pelvanex.myyfyy.application.App

/**
 * Page timing: how long after the app process started a page came up.
 */
object PageMonitor {

    /** Event of the login page's start time. */
    const val EVENT_LOGIN_PAGE = "login_page"

    @JvmStatic
    fun onLoginCreate() {
        EventReporter.trackPair(EVENT_LOGIN_PAGE, (System.currentTimeMillis() - App.createTime).toString())
    }
}
