/*
 * Drives the update flow of VmVersion.checkUpdate and NDialog. A JDK HttpServer on the loopback
 * address serves a known byte array as the APK. A must-update download must fill the progress bar,
 * write exactly those bytes under filesDir, and start an install view intent through the app's
 * FileProvider; a failed download only closes the dialog. A third test checks the callbacks of two
 * normal-update dialogs shown at once.
 */
package com.pelvanex.myyfyy.remote.model

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pop.NDialog
import com.pelvanex.myyfyy.about_cocos.pop.awaitMain
import com.pelvanex.myyfyy.about_cocos.pop.shownPopups
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

// The update dialogs; the download runs against a local HTTP server and ends in the install hand-off.
@RunWith(RobolectricTestRunner::class)
class VmVersionTest {

    /**
     * 200 000 bytes that repeat 0..250, so a truncated, shifted or reordered download fails the
     * byte comparison.
     */
    private val apk = ByteArray(200_000) { (it % 251).toByte() }
    /**
     * Port 0 lets the system pick a free port, read back through server.address.port; a backlog of
     * 0 leaves the queue length to the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // Only this path is served, so any other path, such as missing.apk, gets HttpServer's 404.
        createContext("/app.apk") { ex ->
            ex.sendResponseHeaders(200, apk.size.toLong())
            ex.responseBody.use { it.write(apk) }
        }
        start()
    }

    /**
     * stop(0) closes the server at once, without waiting for open exchanges.
     */
    @After
    fun tearDown() = server.stop(0)

    /**
     * Both download tests pass flag 1, the must-update case, and the URL carries the server's
     * actual port.
     */
    private fun version(flag: Int, path: String) = VmVersion().apply {
        desc = "fixes"; version = "112"; versionDot = "1.1.2"; updateFlag = flag
        url = "http://127.0.0.1:${server.address.port}/$path"
    }

    @Test
    fun mustUpdateDownloadsWithProgressAndHandsOffToInstaller() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        version(1, "app.apk").checkUpdate(activity)
        val content = awaitMain { shownPopups(activity).singleOrNull()?.view }
        val bar = content.findViewById<ProgressBar>(R.id.pbHorizontal)
        // The progress bar shows as soon as the download is tapped.
        content.findViewById<View>(R.id.down).performClick()
        assertEquals(View.VISIBLE, bar.visibility)

        // The install hand-off is started on the application, so it is read from the application's
        // shadow.
        val install = awaitMain { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is exposed as a content URI under the app's .fileprovider authority, not as a
        // raw file path.
        assertEquals(app.packageName + ".fileprovider", install.data!!.authority)
        // file_paths maps the "files" root to filesDir
        assertArrayEquals(apk, File(app.filesDir, install.data!!.path!!.removePrefix("/files/")).readBytes())
        // Checked after the install start, by which time the whole file has been read.
        assertEquals(100, bar.progress)
        awaitMain { shownPopups(activity).takeIf { it.isEmpty() } }
    }

    @Test
    fun failedDownloadClosesTheDialogWithoutInstalling() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The server answers 404 for this path, so the download fails.
        version(1, "missing.apk").checkUpdate(activity)
        awaitMain { shownPopups(activity).singleOrNull()?.view }!!.findViewById<View>(R.id.down).performClick()
        awaitMain { shownPopups(activity).takeIf { it.isEmpty() } }
        // The dialog closes without any install intent being started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun normalUpdateLaterCallsBackAndCloseDismisses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var later = 0
        // Two identical normal-update dialogs are shown; the first lambda is a no-op and the
        // second counts the "later" choice.
        repeat(2) { NDialog.showNormalUpdate(activity, "fixes", "1.1.2", { }, { later++ }) }
        // The list is destructured in fragment order, and the wait holds until both dialogs are
        // shown.
        val (first, second) = awaitMain { shownPopups(activity).takeIf { it.size == 2 } }
        // The subject view is the "later" choice: tapping it in the first dialog runs the later
        // callback once.
        first.view!!.findViewById<View>(R.id.subject).performClick()
        assertEquals(1, later)
        second.view!!.findViewById<View>(R.id.close).performClick()
        awaitMain { shownPopups(activity).takeIf { it.isEmpty() } }
        // Closing the second dialog dismisses it without calling the later callback.
        assertEquals(1, later)
    }
}
