/*
 * Every public method passes a name and a value to send(), which first logs them through Logger
 * and then subscribes an EmptyObserver to AppLoader.loadProfile, so the request's result is not
 * handled here. The methods differ only in what they pass: trackPair, trackKeyedPair and
 * reportWithExtra pass their arguments unchanged, while trackString, report and trackDefaultEvent
 * send a null value.
 */
package app.analytics

import com.android.base.helper.Logger
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.data.AppConfigRemb
import com.pelvanex.myyfyy.remote.base.EmptyObserver
import com.pelvanex.myyfyy.remote.loader.AppLoader

/**
 * The app's event reporting: each event (a name and an optional value) goes to the backend through
 * AppLoader.loadProfile, the fire-and-forget call that takes an event name and its value.
 */
object EventReporter {

    /** Event of the session timings (start, end, duration in ms) of one foreground session. */
    const val EVENT_SESSION = "session"

    /** Event that reports an unhandled request error. */
    const val EVENT_DEFAULT = "default"

    @JvmStatic
    fun trackPair(event: String, value: String) = send(event, value)

    @JvmStatic
    fun trackString(event: String) = send(event, null)

    @JvmStatic
    fun trackKeyedPair(key: String, value: String) = send(key, value)

    /** Reports the stored device/config record. */
    @JvmStatic
    fun trackConfigSnapshot() = send(AppConfigRemb::class.java.simpleName, App.configRemb().toString())

    /**
     * Joins the three numbers with commas; for example, 1000, 4000 and 3000 give the value
     * "1000,4000,3000".
     */
    @JvmStatic
    fun trackTimings(start: Long, end: Long, duration: Long) = send(EVENT_SESSION, "$start,$end,$duration")

    @JvmStatic
    fun trackDefaultEvent() = send(EVENT_DEFAULT, null)

    @JvmStatic
    fun report(event: String) = send(event, null)

    @JvmStatic
    fun reportWithExtra(event: String, extra: String?) = send(event, extra)

    private fun send(event: String, value: String?) {
        Logger.log(event, value)
        // Only exceptions thrown while building or subscribing are caught here; a failure
        // delivered later through the stream goes to the EmptyObserver instead.
        try {
            AppLoader.loadProfile(event, value).subscribe(EmptyObserver())
        } catch (e: Exception) {
            // reporting never breaks the caller's flow
            e.printStackTrace()
        }
    }
}
