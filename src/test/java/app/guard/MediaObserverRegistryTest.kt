/*
 * Covers the observer that reports new media rows and the screen-record guard it feeds. The first
 * test starts a local HttpServer that counts every request, registers the observer on the
 * application, then inserts and announces a media row. It waits until one report has arrived and
 * no main-looper task is already due. It then checks the hit flag, the delayed task, the stored
 * hit returned when the policy request fails, and that replaying the same row sends nothing. The
 * second test checks that FLAG_SECURE is kept while the usage time has not yet run out and is
 * lifted once it has.
 */
package app.guard

import android.app.Activity
import android.content.ContentValues
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.WindowManager
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.application.App
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaObserverRegistryTest {

    // The guard's stored first time and hit flag share one hidden key (""): each test starts from a fresh install.
    @Before
    fun clearGuardPrefs() {
        (ScreenRecordGuard::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .get(null) as SharedPreferences).edit().clear().commit()
    }

    @Test
    fun aNewMediaRowIsReportedAndMarksTheHitButTheSameRowAgainIsNot() {
        // the event's hidden keys collide, so the backend stand-in can't tell the report apart: count requests
        val reports = AtomicInteger()
        // Binding to loopback port 0 lets the system pick a free port, which is read back through
        // server.address. Every path answers 404 with no body (-1), because only the count of
        // requests matters.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { reports.incrementAndGet(); it.sendResponseHeaders(404, -1); it.close() }
            start()
        }
        try {
            ApiConfig.setBaseUrl("http://127.0.0.1:${server.address.port}/")
            // These settings give the observer the starting state the test expects to change: app
            // in the foreground, guard on, and no hit recorded yet.
            App.isAppForeground = true
            ScreenRecordGuard.setScreenRecordEnabled(true)
            ScreenRecordGuard.setHitPvFlag(false)
            val app = RuntimeEnvironment.getApplication()
            MediaObserverRegistry.register(app)

            val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val row = app.contentResolver.insert(images, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "Screenshot_1.png") })!!
            app.contentResolver.notifyChange(row, null) // as the media provider announces a new row
            val main = shadowOf(Looper.getMainLooper())
            val deadline = System.currentTimeMillis() + 10_000
            // Pumping continues while no report has come or while a main-looper task is already
            // due. The loop therefore ends only when the report is in and every remaining task
            // lies in the future, such as the exit 1.5 s away.
            while ((reports.get() < 1 || main.nextScheduledTaskTime.toMillis() <= SystemClock.uptimeMillis()) &&
                System.currentTimeMillis() < deadline) {
                main.idle()
                Thread.sleep(20)
            }
            assertEquals(1, reports.get())
            assertTrue(ScreenRecordGuard.wasHitPv())
            // the exit is due 1.5 s later (never run here: the main looper's clock does not move)
            assertEquals(1500, main.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis())
            // the policy request fails (SDK stand-in): the caller gets the stored hit
            var storedHit: Boolean? = null
            ScreenRecordGuard.requestLimit(object : ResultCallback {
                override fun onSuccess() {}
                override fun onResult(hit: Boolean) { storedHit = hit }
            })
            // The idle lets the callback's result arrive before the assertion reads it.
            main.idle()
            assertEquals(true, storedHit)

            clearGuardPrefs() // else the observer reads the hit flag under the time's key ("") and throws
            app.contentResolver.notifyChange(row, null) // the old row again
            // A real one-second wait gives the background path time to send a second report if it
            // treated the row as new.
            Thread.sleep(1000)
            assertEquals(1, reports.get())
            assertFalse(ScreenRecordGuard.wasHitPv())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun theGuardLiftsOnceTheUsageTimeSinceTheFirstUseHasPassed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Trace: first use was 2 h ago. With a usage time of 3 h (10800 s) the period has not
        // passed, so FLAG_SECURE is set. With 1 h (3600 s) it has passed, so the flag is cleared.
        ScreenRecordGuard.recordFirstTime(System.currentTimeMillis() - 2 * 3600_000L) // first use 2 h ago
        ScreenRecordGuard.setScreenRecordEnabled(true)
        ScreenRecordGuard.setHitPvFlag(true)

        ScreenRecordGuard.setUsageTime(3 * 3600L)
        ScreenRecordGuard.applyWindowFlags(activity)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        ScreenRecordGuard.setUsageTime(3600L)
        ScreenRecordGuard.applyWindowFlags(activity)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        // The hit flag is cleared again so that the guard's state does not carry into later tests.
        ScreenRecordGuard.setHitPvFlag(false)
    }
}
