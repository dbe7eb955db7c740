/*
 * Opens the first-open privacy hint of NDialog on a plain activity and checks its title text. It
 * fires every clickable span in its content to see which link listener each one reaches, then
 * sends a back key to see the back callback run and the popup close.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.widget.TextView
import com.pelvanex.myyfyy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The first-open privacy hint.
@RunWith(RobolectricTestRunner::class)
class ProtocolDialogsTest {

    @Test
    fun firstOpenHintLinksCallTheirListenersAndBackCallsBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        val links = object : NDialog.ProtocolClickListener {
            override fun onAgreementClick() { clicks += "agreement" }
            override fun onPrivacyClick() { clicks += "privacy" }
        }
        var back = 0
        NDialog.showFirstOpenHint(activity, links) { back++ }
        // singleOrNull waits until exactly one popup is shown.
        val popup = awaitMain { shownPopups(activity).singleOrNull() }
        // the privacy line carries the app's version name
        assertEquals(activity.getString(R.string.first_open_privacy, "1.0"), popup.view!!.findViewById<TextView>(R.id.contentTitle).text.toString())
        // The expected order of clicks is the order in which getSpans returns the spans, privacy
        // first and then agreement.
        val text = popup.view!!.findViewById<TextView>(R.id.contentText)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).forEach { it.onClick(text) }
        assertEquals(listOf("privacy", "agreement"), clicks)
        // The link listeners run without the back callback.
        assertEquals(0, back)

        // Only a key-up event for back is sent, and it alone triggers the back callback.
        popup.dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, back)
        awaitMain { shownPopups(activity).takeIf { it.isEmpty() } }
    }
}
