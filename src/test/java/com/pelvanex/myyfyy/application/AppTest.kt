/*
 * Simulates a restart. It writes what a former run would leave in Pref (a base URL, a remembered
 * user and a device config), then calls App.onCreate again and checks that ApiConfig, App.user()
 * and App.configRemb() were restored from those stored values.
 */
package com.pelvanex.myyfyy.application

import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.data.AppConfigRemb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startRestoresTheBaseUrlTheUserAndTheConfigFromPref() {
        val app = RuntimeEnvironment.getApplication()
        // BaseApp.instance() must be the same object Robolectric created, so the second onCreate
        // acts on the live application.
        assertSame(app, BaseApp.instance())
        // what a former run left in Pref: the base-URL setting, the logged-in user, the device config
        Pref.edit().putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "http://127.0.0.1:9/").apply()
        User.current.setAccessKey("ak-7").setWxCode("wx-7").remember()
        // asRememberable stores the config so the restart can read it back.
        AppConfigRemb.load().setDeviceId("dev-7").setRemb(true).asRememberable()

        // Calling onCreate on the already created application repeats the startup restore on top
        // of the values written above.
        app.onCreate() // the next start: BaseApp.onCreate -> App.initConfig, App.initApp

        assertEquals("http://127.0.0.1:9/", ApiConfig.apiUrl())
        assertEquals("ak-7", App.user().accessKey)
        // With the user restored with an access key, isAnonymous reports false.
        assertEquals(false, App.isAnonymous())
        assertEquals("dev-7", App.configRemb().deviceId)
        assertEquals(true, App.configRemb().isRemb)
    }
}
