/*
 * Checks that logging in a new user produces exactly one event logged under the Reporter tag. The
 * test starts the reporter on the application and requests an access key against a BackendStandIn
 * server. It polls for the callback by sleeping and draining the main looper, then counts the
 * matching log lines.
 */
package app.sdk

import android.os.Looper
import backend.BackendStandIn
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.about_cocos.pager.login.LoginRemoteLoader
import com.pelvanex.myyfyy.application.App
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StatReporterTest {
    private val backend = BackendStandIn(0).start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun newUserEventReachesTheStatsSdk() {
        ApiConfig.setBaseUrl(backend.baseUrl())
        // what SdkManager.SdkCallback does once the ad SDK is up
        StatReporter.initReporter(RuntimeEnvironment.getApplication())
        var loggedIn: Boolean? = null
        // the backend stand-in answers isRegistered: a new user
        LoginRemoteLoader(CompositeDisposable()).requestAccessKey("wx-1") { loggedIn = it }
        // The loop runs at most 500 rounds of 20 ms, about 10 s. Once the callback sets loggedIn,
        // the remaining rounds do nothing.
        for (i in 0 until 500) if (loggedIn == null) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(true, loggedIn)
        assertTrue(App.user().isNewUser)
        // ShadowLog keeps every log call made during the test, so a second, duplicate event would
        // also make this count fail.
        assertEquals(1, ShadowLog.getLogsForTag("Reporter").count { it.msg.startsWith("event ") })
    }
}
