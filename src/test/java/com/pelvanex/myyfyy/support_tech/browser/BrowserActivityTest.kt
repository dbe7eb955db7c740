package com.pelvanex.myyfyy.support_tech.browser

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.pelvanex.myyfyy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    private fun openLocalPage(): Pair<BrowserActivity, String> {
        val page = File(RuntimeEnvironment.getApplication().cacheDir, "page.html")
        page.writeText("<html><head><title>Local page</title></head><body>hello</body></html>")
        val url = Uri.fromFile(page).toString()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BrowserActivity.start(host, url, url)
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return browser to url
    }

    @Test
    fun loadsTheLocalPageGivenToIt() {
        val (browser, url) = openLocalPage()
        val webView = browser.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun browserPageLoadsTheAddressGivenInItsArguments() {
        val url = Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "page.html")).toString()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Browser().apply { arguments = Bundle().apply { putString(BrowserActivity.AD_URL, url) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(url, shadowOf(page.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun refusedPermissionForTheFileChooserShowsAToastAndAnswersThePage() {
        val (browser, _) = openLocalPage()
        val webView = browser.findViewById<WebView>(R.id.webView)
        // Android's permission dialog, answering "refused" (set in ActivityCompat, ahead of its checks)
        ActivityCompat.setPermissionCompatDelegate(object : ActivityCompat.PermissionCompatDelegate {
            override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int): Boolean {
                val refused = IntArray(permissions.size) { PackageManager.PERMISSION_DENIED }
                Handler(Looper.getMainLooper()).post { activity.onRequestPermissionsResult(requestCode, permissions, refused) }
                return true
            }

            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = false
        })
        try {
            // the page waits for an answer before it can open a chooser again
            var answer: Array<Uri>? = arrayOf()
            assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, { answer = it }, null))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, ShadowToast.shownToastCount())
            assertNull(answer)
        } finally {
            ActivityCompat.setPermissionCompatDelegate(null)
        }
    }
}
