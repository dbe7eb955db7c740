/*
 * Opens the popup test bench from the debug page's clear control and checks entry 6: a simple
 * popup appears without a left button, and its right button dismisses it. The bench activity is
 * built from the intent the debug page started. The entry is triggered through the adapter's
 * private click listener, and the main looper is idled once for the popup to appear and again for
 * it to close.
 */
package com.pelvanex.myyfyy.about_cocos.pager

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callback.ResultCallback
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopTestActivityTest {

    @Test
    fun entrySixShowsTheSimplePopupWhoseRightButtonDismissesIt() {
        val debugPage = Robolectric.buildActivity(EasterAggActivity::class.java).setup().get()
        debugPage.findViewById<View>(R.id.clear).performClick()
        val bench = Robolectric.buildActivity(PopTestActivity::class.java, shadowOf(debugPage).nextStartedActivity).setup().get()
        val adapter = bench.findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        assertEquals(0, adapter.itemCount) // the app's item list is empty

        // no entry is on screen: reach entry 6 through the adapter's click listener
        @Suppress("UNCHECKED_CAST")
        val clicks = adapter.javaClass.getDeclaredField("clickListener").apply { isAccessible = true }
            .get(adapter) as ResultCallback<Int>
        // back(6) passes the entry number just as a tap on entry 6 would.
        clicks.back(6)
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the call added no Popup or more than one.
        val popup = bench.fragmentManager.fragments.filterIsInstance<Popup>().single()
        assertTrue(popup.isDialogShowing)
        val dialog = popup.dialog!!
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btnLeftAction).visibility)
        dialog.findViewById<View>(R.id.btnRightAction).performClick()
        // Dismissal is checked only after two seconds of looper time, so any delayed step in
        // closing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(popup.isDialogShowing)
    }
}
