/*
 * Runs the app end to end under Robolectric and prints what each screen shows instead of asserting
 * on it. run() stores the server URL both in Pref and in ApiConfig, opens the launcher activity,
 * clicks the close button of the last dialog shown, then waits for the activity the splash starts
 * and opens it. open() builds an activity from an intent's component and prints its visible texts.
 * nextScreen() polls for the next started activity with a 20 s limit.
 */
package com.pelvanex.myyfyy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import codec.StringDecoder
import com.android.base.helper.Pref
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.about_cocos.pager.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app's host in Robolectric: starts the backend stand-in, points the app at it, launches the app
 * as Android does, accepts the first-run privacy hint as a person would and prints each screen it
 * reaches (its activity and the texts its views show).  Run: mvn -B -q test -Dtest=AppHostTest
 */
@RunWith(RobolectricTestRunner::class)
class AppHostTest {

    @Test
    fun run() {
        val backend = BackendStandIn(0).start()
        try {
            // the base-URL setting App.initConfig reads; the App already started, so ApiConfig too
            Pref.edit().putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), backend.baseUrl()).apply()
            ApiConfig.setBaseUrl(backend.baseUrl())
            println("backend stand-in at ${backend.baseUrl()}")

            val app = RuntimeEnvironment.getApplication()
            val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            // The privacy hint is taken to be the most recently shown dialog; last() throws if no
            // dialog was shown.
            val agree = ShadowDialog.getShownDialogs().last().findViewById<TextView>(R.id.btnClose)
            println("host taps \"${agree.text}\"")
            agree.performClick()
            open(nextScreen(splash))
        } finally {
            backend.stop()
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // idle(0) sleeps 20 ms for work on other threads, then runs only the main-looper tasks
        // already due, without moving the looper's clock.
        idle(0)
        println("screen ${type.simpleName}: " + texts(activity.window.decorView))
        // ShadowDialog keeps every dialog shown during the test, so only dialogs still showing and
        // owned by this activity are printed.
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity == activity }
            .forEach { println("  dialog: " + texts(it.window!!.decorView)) }
        return activity
    }

    private fun nextScreen(from: Activity): Intent {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // nextStartedActivity removes the intent it returns, so each call consumes one start.
            shadowOf(from).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < end) { "${from.javaClass.simpleName} went nowhere" }
            // Each round moves the looper clock by 100 ms so that delayed steps come due, while
            // the 20 s limit is measured in real time.
            idle(100)
        }
    }

    private fun idle(millis: Long) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and everything under them add nothing, blank texts are dropped, and a view
        // that is neither a TextView nor a ViewGroup returns an empty list.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
