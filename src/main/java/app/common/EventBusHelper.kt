/*
 * Wraps EventBus.getDefault().post so that every event is a plain String. Subscribers tell events
 * apart by comparing the string with these constants, and postMessage sends any other text the
 * same way.
 */
package app.common

import org.greenrobot.eventbus.EventBus

/**
 * Posts the app's events on the default greenrobot EventBus. Events are plain strings, as the
 * login flow posts them (AccessKeyObserver); the named ones are the constants below.
 */
object EventBusHelper {

    /** The app went to the background for a login hand-off (WeChat). */
    const val EVENT_PAUSE = "pause"

    /** A screen that paused the app's flow (the login screen) is gone. */
    const val EVENT_RESUME = "resume"

    /** The default event, posted when a request was refused (session or account state changed). */
    const val EVENT_DEFAULT = "default"

    @JvmStatic
    fun postMessage(message: String) {
        // Delivery follows EventBus rules: subscribers that take a String receive it, and while
        // none is registered nothing receives it.
        EventBus.getDefault().post(message)
    }

    @JvmStatic
    fun postPauseEvent() = postMessage(EVENT_PAUSE)

    @JvmStatic
    fun postResumeEvent() = postMessage(EVENT_RESUME)

    @JvmStatic
    fun postDefaultEvent() = postMessage(EVENT_DEFAULT)
}
