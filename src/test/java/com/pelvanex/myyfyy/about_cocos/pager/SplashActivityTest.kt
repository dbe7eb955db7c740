/*
 * Covers the splash screen's launch paths against a BackendStandIn server that is started before
 * each test and stopped after it. launch() builds SplashActivity from the manifest's launcher
 * intent. runUntil() advances the main-looper clock in 100 ms steps, with short real sleeps, until
 * a condition holds, and fails after 20 s. waitForNextScreen() uses it to return the class name of
 * the next activity started. The tests cover accepting the privacy hint, refusing it, a remembered
 * user going straight to the game, and a failing access-key request that is retried once and then
 * reported.
 */
package com.pelvanex.myyfyy.about_cocos.pager

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.ConfigChecks
import app.guard.PrefHolder
import backend.BackendStandIn
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pager.login.LoginActivity
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.model.VmConf
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn(0).start()
        ApiConfig.setBaseUrl(backend.baseUrl())
    }

    @After
    fun stopBackend() = backend.stop()

    /** Launched as Android launches the app: the manifest's launcher intent. */
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Asserting the component first makes a manifest change to the launcher activity fail
        // here, not later inside buildActivity.
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /**
     * firstOrNull returns null when no hint was added, which the logged-in test relies on.
     */
    private fun privacyHint(activity: Activity): Popup? =
        @Suppress("DEPRECATION") activity.fragmentManager.fragments.filterIsInstance<Popup>().firstOrNull()

    /**
     * peek leaves the intent queued, so started() can be called again and again without consuming
     * it.
     */
    private fun started(activity: Activity): String? = shadowOf(activity).peekNextStartedActivity()?.component?.className

    /** Runs the main looper (and its clock) until [done]. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // The condition is checked before each round, so one that already holds never sleeps
            // or idles.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            // The real sleep lets work on other threads finish, and the 100 ms of looper time lets
            // delayed main-thread steps come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun waitForNextScreen(splash: Activity): String {
        runUntil { started(splash) != null }
        // The splash must finish itself when it hands over to the next screen.
        assertTrue(splash.isFinishing)
        return started(splash)!!
    }

    @Test
    fun firstLaunchShowsThePrivacyHintAndAcceptingItFetchesKeyAndConfigThenOpensLogin() {
        val splash = launch()
        val hint = privacyHint(splash)!!
        assertTrue(hint.isAdded)
        assertNull(started(splash))
        // Nothing may reach the backend before the user consents.
        assertEquals(emptyList<String>(), backend.requests())

        hint.view!!.findViewById<View>(R.id.btnClose).performClick()

        assertEquals(LoginActivity::class.java.name, waitForNextScreen(splash))
        // The key's prefix and the config's company id are values served by BackendStandIn, so
        // both answers were stored.
        assertTrue(App.user().accessKey!!.startsWith("ak-device-"))
        assertEquals("stand-in company", VmConf.loadConfig().companyId)
        assertFalse(ConfigChecks.isRembEnabled())
    }

    @Test
    fun refusingThePrivacyHintClosesTheSplashWithoutReachingTheBackend() {
        val splash = launch()
        // the refuse control inside the hint's content, not the popup frame's own title
        val refuse = privacyHint(splash)!!.view!!.findViewById<View>(R.id.content).findViewById<TextView>(R.id.title)
        assertEquals("Disagree", refuse.text.toString())

        refuse.performClick()
        // One second of looper time lets the refusal's finishing steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(splash.isFinishing)
        assertNull(started(splash))
        assertEquals(emptyList<String>(), backend.requests())
    }

    @Test
    fun launchWithALoggedInUserGoesStraightToTheGame() {
        PrefHolder.setEnabled(false)
        // The user is stored with an access key and a code before launch. The splash then shows no
        // hint and keeps the same key.
        App.user().update("ak-player", "", "", "Player", 0, false)
        App.user().setWxCode("wx-code").remember()

        val splash = launch()

        assertNull(privacyHint(splash))
        assertEquals(AppActivity::class.java.name, waitForNextScreen(splash))
        assertEquals("ak-player", App.user().accessKey)
    }

    @Test
    fun failedAccessKeyRequestIsRetriedOnceThenReported() {
        val splash = launch()
        // Failing is switched on after launch but before the hint is accepted, so no request has
        // been made yet and every later one fails.
        backend.setFailing(true)

        privacyHint(splash)!!.view!!.findViewById<View>(R.id.btnClose).performClick()

        // the failure is shown once the retry failed too, and its error report follows the retry
        runUntil { ShadowToast.shownToastCount() == 1 && backend.requests().last() != "GET /" }
        // the requests without parameters (hidden names are ""): the lock check, then the access key twice
        assertEquals(3, backend.requests().count { it == "GET /" })
        // After the reported failure no key is stored, no next screen is started and the splash
        // stays open.
        assertNull(App.user().accessKey)
        assertNull(started(splash))
        assertFalse(splash.isFinishing)
    }
}
