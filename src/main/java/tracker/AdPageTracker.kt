package tracker

import app.analytics.EventReporter

/**
 * 广告页面打点
 */
object AdPageTracker {

    /** 上报进入的广告页面 */
    @JvmStatic
    fun track(adPage: String) {
        EventReporter.trackString(adPage)
    }
}
