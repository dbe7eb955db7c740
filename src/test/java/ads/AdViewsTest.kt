package ads

import ad.callback.PlaybackListener
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api.request.ErrorCodes
import com.android.base.view.radius.RadiusTextView
import com.coohua.adsdkgroup.model.CAdData
import com.pelvanex.myyfyy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdViewsTest {
    private lateinit var act: Activity

    @Before
    fun setUp() {
        act = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    private fun playback(events: MutableList<String>) = object : PlaybackListener() {
        override fun onPlayStart() { events += "start" }
        override fun onPlayEnd() { events += "end" }
    }

    @Test
    fun splashRendersIntoItsContainerAndPassesOnItsClickAndSkip() {
        val container = FrameLayout(act)
        val events = mutableListOf<String>()
        SplashAdBuilder.create(act, "slot", 0, container, 360, playback(events)).load()
        idle()
        val splash = container.getChildAt(0) as ViewGroup // the SDK's splash: its skip view, then the ad
        assertTrue(events.isEmpty())
        splash.getChildAt(1).performClick()
        assertEquals(listOf("start"), events)
        splash.getChildAt(0).performClick()
        assertEquals(listOf("start", "end"), events)
    }

    @Test
    fun splashWithoutAdPassesOnTheErrorOnly() {
        val events = mutableListOf<String>()
        val errors = mutableListOf<String>()
        SplashAdBuilder.create(act, "", 0, FrameLayout(act), 360, playback(events))
            .setErrorCallback { errors += it }.load()
        idle()
        assertEquals(1, errors.size)
        assertTrue(events.isEmpty())
    }

    @Test
    fun interstitialShowsOverTheActivityAndReportsClose() {
        var loaded: CAdData<*>? = null
        var closed: Boolean? = null
        InsertAdBuilder.create(act, "page", 0, ErrorCodes.errorCodeFour, 0, 0)
            .setLoadCallback { loaded = it }.setCloseCallback { closed = it }.load()
        idle()
        val screen = ShadowDialog.getLatestDialog()
        assertTrue(screen.isShowing)
        assertNotNull(loaded)
        screen.dismiss()
        idle()
        assertEquals(true, closed)
    }

    @Test
    fun bannerRendersIntoItsParentOrHidesIt() {
        val parent = FrameLayout(act)
        var ad: CAdData<Any>? = null
        BannerAd.create(act, "page", 0, parent, ErrorCodes.errorCodeOne, 300, 100)
            .setAdCallback { ad = it }.load(false)
        idle()
        assertNotNull(ad)
        assertEquals(1, parent.childCount) // the SDK renders into the parent the app hands it
        // no fill: the parent is hidden and the failure passed on
        val empty = FrameLayout(act)
        var failure: String? = null
        BannerAd.create(act, "page", 0, empty, 0, 300, 100).setFailCallback { failure = it }.load(false)
        idle()
        assertNotNull(failure)
        assertEquals(View.INVISIBLE, empty.visibility)
    }

    @Test
    fun imageAdRendersIntoItsContainer() {
        // native (no size): the app's views get the ad's texts and become its click views
        val native = LinearLayout(act).apply { visibility = View.GONE }
        val title = TextView(act).apply { id = R.id.ad_view_native_title }
        val desc = TextView(act).apply { id = R.id.ad_view_native_desc }
        val action = RadiusTextView(act).apply { id = R.id.tv_native_action; visibility = View.GONE }
        listOf(title, desc, ImageView(act).apply { id = R.id.ad_view_native_cover },
            ImageView(act).apply { id = R.id.ad_view_native_tag }, action).forEach { native.addView(it) }
        var ad: CAdData<Any>? = null
        ImageAd.create(act, "page", 0, native, ErrorCodes.errorCodeFive, 0, 0).setAdCallback { ad = it }.load(true)
        idle()
        assertEquals(1, ad!!.renderType)
        assertEquals(ad!!.title, title.text)
        assertEquals(ad!!.desc, desc.text)
        assertEquals(View.VISIBLE, native.visibility)
        assertEquals(View.VISIBLE, action.visibility)
        assertTrue(native.hasOnClickListeners())
        // template (sized): the SDK draws the ad into the emptied container
        val old = View(act)
        val template = FrameLayout(act).apply { addView(old) }
        ImageAd.create(act, "page", 0, template, ErrorCodes.errorCodeFive, 300, 200).setAdCallback { ad = it }.load(true)
        idle()
        assertEquals(3, ad!!.renderType)
        assertEquals(1, template.childCount)
        assertTrue(template.getChildAt(0) !== old)
    }
}
