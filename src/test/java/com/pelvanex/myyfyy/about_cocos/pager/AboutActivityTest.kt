package com.pelvanex.myyfyy.about_cocos.pager

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.common.EndpointConfig
import codec.StringDecoder
import com.android.base.helper.Pref
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.model.VmConf
import com.pelvanex.myyfyy.support_tech.browser.BrowserActivity
import org.junit.Assert.assertEquals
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
        return Robolectric.buildActivity(AboutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun AboutActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun startShowsTheVersionLineAndTheAppAndCompanyNames() {
        val company = App.instance().item.companyName
        val about = openAbout()
        assertEquals(about.getString(R.string.about_version, StringDecoder.decode(byteArrayOf(), byteArrayOf())), about.text(R.id.version))
        assertEquals(company, about.text(R.id.company))
        assertEquals(company, about.text(R.id.app_name))
        about.findViewById<View>(R.id.v_up).performClick() // the action bar's close control
        assertTrue(about.isFinishing)

        // a company name in the stored config wins over the client's default
        Pref.edit().putString(VmConf::class.java.name, """{"company":"Config Co"}""").commit()
        assertEquals("Config Co", openAbout().text(R.id.app_name))
    }

    @Test
    fun privacyLinkOpensTheBrowserOnThePrivacyPage() {
        val about = openAbout()
        about.findViewById<View>(R.id.privacy).performClick()
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)

        // all hidden extra keys are "": the address extra holds the last value put, the page's local path
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val loaded = shadowOf(browser.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(loaded, loaded.endsWith(EndpointConfig.getEndpoint()))
    }
}
