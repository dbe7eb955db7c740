package com.pelvanex.myyfyy.views.dialogfragment

import android.app.Activity
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.TextView
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupTest {

    @Test
    fun eachTypeShowsItsContentInTheActivityAndDismisses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (type in 0..4) {
            var content: View? = null
            val popup = Popup.create(R.layout.pop_simple).setType(type)
                .setCallback { _, view, _ -> content = view }
                .showIn(activity)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("type $type", popup.isDialogShowing)
            assertNotNull("type $type", content?.findViewById<TextView>(R.id.textView))

            Popup.dismissIfAdded(popup)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertFalse("type $type", popup.isDialogShowing)
        }
    }

    @Test
    fun aRestoredConfigWhoseSubtitleIsNoRatioLeavesThePopupShowing() {
        val parcel = Parcel.obtain()
        parcel.writeString("label")
        parcel.writeByte(1)
        parcel.writeString("16:9")
        parcel.writeIntArray(null)
        parcel.setDataPosition(0)
        val config = PopConfig.CREATOR.createFromParcel(parcel)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val popup = Popup.create(R.layout.pop_simple).setType(1).setConfig(config)
            .setCallback { _, _, _ -> }
            .showIn(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(popup.isDialogShowing)
    }
}
