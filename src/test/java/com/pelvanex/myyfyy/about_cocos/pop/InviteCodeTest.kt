/*
 * Runs the invite flow of NDialog against a BackendStandIn that ApiConfig points at. The code is
 * typed and confirmed, a second popup shows the inviter the backend returned, and its ok button
 * binds. The test then waits for the done callback, checks the stored reward amount, and waits for
 * every popup to close.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendStandIn
import codec.StringDecoder
import com.android.base.helper.Pref
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The invite code -> master info from the backend -> bind, the reward amount stored.
@RunWith(RobolectricTestRunner::class)
class InviteCodeTest {

    /**
     * Created with each test instance and started in setUp; tearDown stops it.
     */
    private val backend = BackendStandIn(0)

    @Before
    fun setUp() {
        ApiConfig.setBaseUrl(backend.start().baseUrl())
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun inviteCodeShowsMasterThenBindsAndStoresAmount() {
        val amountKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The amount key is removed first, so the later read with default -1 can only see what the
        // bind stored.
        Pref.edit().remove(amountKey).apply()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = 0
        val invite = NDialog.showInsertInviteCode(activity) { done++ }
        val content = awaitMain { invite.view }
        val confirm = content.findViewById<View>(R.id.btn_confirm)
        // Confirm starts disabled and is clicked only after text is entered.
        assertFalse(confirm.isEnabled)
        content.findViewById<EditText>(R.id.edit_input_in).setText("CODE42")
        confirm.performClick()

        // The inviter popup is any shown popup other than the invite dialog itself.
        val master = awaitMain { shownPopups(activity).firstOrNull { it !== invite } }
        // the stand-in echoes the code it got as the master's nickname
        assertEquals("CODE42", master.view!!.findViewById<TextView>(R.id.nickname).text.toString())
        master.view!!.findViewById<View>(R.id.ok).performClick()

        // Waits for the callback to have run exactly once.
        awaitMain { done.takeIf { it == 1 } }
        // After the bind, the stored amount reads 1.
        assertEquals(1, Pref.getInt(amountKey, -1))
        awaitMain { shownPopups(activity).takeIf { it.isEmpty() } }
    }
}
