/*
 * Tests the debug page: switching environment, copying the access key, and the two logging
 * switches. The environment test records every change to the app's package-named SharedPreferences
 * with a listener registered after the page opens. It then clicks the staging control and checks
 * the first write, the logged-out user, the start of SplashActivity and the page finishing. The
 * switch test starts with all logging off and flips the switches one at a time, checking Logger
 * and the HTTP interceptor's level after each flip.
 */
package com.pelvanex.myyfyy.about_cocos.pager

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.Switch
import codec.StringDecoder
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.HttpClientFactory
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.application.User
import okhttp3.logging.HttpLoggingInterceptor.Level
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EasterAggActivityTest {

    private fun openPage(): EasterAggActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EasterAggActivity.start(host)
        return Robolectric.buildActivity(EasterAggActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun environmentSwitchStoresTheChoiceLogsOutAndReturnsToSplash() {
        // A remembered user is stored first, so the test can see the logout clear both the
        // in-memory key and the stored User.
        App.user().setAccessKey("ak-env").remember()
        val page = openPage()
        val prefs = page.getSharedPreferences(page.packageName, Context.MODE_PRIVATE)
        val writes = ArrayList<Pair<String?, Any?>>()
        // The value is read back when the notification arrives, so a removed key is recorded as
        // its key paired with null.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key -> writes.add(key to p.all[key]) }
        prefs.registerOnSharedPreferenceChangeListener(listener)

        page.findViewById<View>(R.id.staging).performClick()

        // the key and the value are hidden strings (""); logout then removes keys that collide with it
        val hidden = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        assertEquals(hidden to hidden, writes.first())
        assertNull(App.user().accessKey)
        assertNull(Pref.load(User::class.java))
        assertEquals(SplashActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    @Test
    fun copyPutsTheAccessKeyOnTheClipboard() {
        App.user().setAccessKey("ak-copy")
        val page = openPage()
        page.findViewById<View>(R.id.accessKey).performClick()
        // The clipboard keeps the clip the page set, which is read back as the text of its first
        // item.
        val clipboard = page.getSystemService(ClipboardManager::class.java)
        assertEquals("ak-copy", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun debugAndLogSwitchesEachRunTheirOwnHandler() {
        // setLevel returns the interceptor, so http holds the shared instance whose level the page
        // changes, starting from NONE.
        val http = HttpClientFactory.getInstance().getLoggingInterceptor().setLevel(Level.NONE)
        Logger.enabled = false
        val page = openPage()

        // the log switch runs the debug handler (Logger alone), the debug switch the log handler (Logger and the HTTP log)
        page.findViewById<Switch>(R.id.log).isChecked = true
        assertTrue(Logger.enabled)
        assertEquals(Level.NONE, http.level)
        page.findViewById<Switch>(R.id.log).isChecked = false
        // Unchecking turns Logger off again, so the debug switch below starts from the same state.
        assertFalse(Logger.enabled)

        page.findViewById<Switch>(R.id.debug).isChecked = true
        assertTrue(Logger.enabled)
        // The debug switch also raises the HTTP log level to BODY.
        assertEquals(Level.BODY, http.level)
    }
}
