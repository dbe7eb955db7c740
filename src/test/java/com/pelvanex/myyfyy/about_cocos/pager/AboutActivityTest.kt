/*
 * Exercises the about page, building AboutActivity from the intent its start helper issues on a
 * host activity. The tests cover the version, company and app-name texts, closing by a tap on the
 * bar's up control, and a stored VmConf company name taking over the app name. They also check
 * that the more control does not close the page, that view models are cleared on destroy, and that
 * the privacy link starts BrowserActivity.
 */
package com.pelvanex.myyfyy.about_cocos.pager

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import codec.StringDecoder
import com.android.base.helper.Pref
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.model.VmConf
import com.pelvanex.myyfyy.support_tech.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    private fun openAbout(): AboutActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AboutActivity.start(host)
        // The intent start() placed on the host is the one the page is built from, so its extras
        // reach the page as in a real launch.
        return Robolectric.buildActivity(AboutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun AboutActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun startShowsTheVersionLineAndTheAppAndCompanyNames() {
        val company = App.instance().item.companyName
        val about = openAbout()
        // The expected line is formatted from the same resource and the same decoder call, so the
        // check does not depend on the concrete version text.
        assertEquals(about.getString(R.string.about_version, StringDecoder.decode(byteArrayOf(), byteArrayOf())), about.text(R.id.version))
        assertEquals(company, about.text(R.id.company))
        assertEquals(company, about.text(R.id.app_name))
        // a tap on the bar's up control closes the page
        val up = about.findViewById<View>(R.id.v_up)
        // The touch point is the centre of the view in window coordinates; for example, a 48×48
        // view at (0, 24) is touched at (24, 48).
        val at = IntArray(2).also { up.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Dispatching from the decor view reaches whichever view handles a touch at that
            // point, instead of calling the up view's listener directly.
            about.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + up.width / 2f, at[1] + up.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(about.isFinishing)

        // a company name in the stored config wins over the client's default
        Pref.edit().putString(VmConf::class.java.name, """{"company":"Config Co"}""").commit()
        // A second page is opened after the write, so its creation sees the stored config.
        assertEquals("Config Co", openAbout().text(R.id.app_name))
    }

    @Test
    fun theBarsMoreControlDoesNotClose() {
        val about = openAbout()
        about.findViewById<View>(R.id.v_more_click_target).performClick()
        assertFalse(about.isFinishing)
    }

    /**
     * Records whether onCleared ran. The class is public with a no-argument constructor so that
     * ViewModelProvider's default factory can create it.
     */
    class PageModel : ViewModel() {
        var cleared = false
        override fun onCleared() { cleared = true }
    }

    @Test
    fun closedPageClearsItsViewModels() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val model = ViewModelProvider(about.get()).get(PageModel::class.java)
        // Destroying the activity without a configuration change clears its ViewModelStore, which
        // calls onCleared on each model.
        about.pause().stop().destroy()
        assertTrue(model.cleared)
    }

    @Test
    fun privacyLinkOpensTheBrowser() {
        val about = openAbout()
        about.findViewById<View>(R.id.privacy).performClick()
        // the address and local-path extras share the hidden key "": the last one put, the absent path, stays
        val intent = shadowOf(about).nextStartedActivity
        // The click must start BrowserActivity by its component name, with the address extra
        // present.
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.hasExtra(BrowserActivity.AD_URL))
    }
}
