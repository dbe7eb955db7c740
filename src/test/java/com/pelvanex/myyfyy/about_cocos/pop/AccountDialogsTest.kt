/*
 * Checks the confirm dialogs of NDialog on a plain Robolectric activity. Each step taps a button
 * inside the latest shown Popup, found through PopupTestKit, then waits until no Popup remains or
 * checks the callback and the stored user.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.view.View
import com.android.base.helper.Pref
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pager.SplashActivity
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.application.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The account dialogs.
@RunWith(RobolectricTestRunner::class)
class AccountDialogsTest {

    /**
     * JUnit creates a new test instance per test method, so every test gets its own freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Waits until the most recently listed popup has its view, then clicks the view with that id
     * inside it.
     */
    private fun click(id: Int) = awaitMain { shownPopups(activity).lastOrNull()?.view }.findViewById<View>(id).performClick()

    // The close-account page itself (NDialog.closeAccount) cannot open with the hidden strings:
    // CloseAccountInitializer parses an empty colour; its "also_account" button opens this confirm dialog.
    @Test
    fun closeAccountConfirmCallsBackAndCancelDoesNot() {
        var confirmed = 0
        NDialog.showAccountClosed(activity) { confirmed++ }
        click(R.id.btnCancel)
        // awaitMain returns only a non-null value, and takeIf gives null while any popup is still
        // shown, so this waits until the dialog has closed.
        awaitMain { shownPopups(activity).takeIf { it.isEmpty() } }
        assertEquals(0, confirmed)

        NDialog.showAccountClosed(activity) { confirmed++ }
        click(R.id.btnConfirm)
        assertEquals(1, confirmed)
        awaitMain { shownPopups(activity).takeIf { it.isEmpty() } }
    }

    @Test
    fun logoutClearsTheUserAndStartsSplash() {
        // The user is persisted first, so the Pref check below shows that logout removed it.
        App.user().setAccessKey("ak-user").remember()
        NDialog.logout(activity)
        click(R.id.btnConfirm)
        assertNull(App.user().accessKey)
        assertNull(App.user().userId)
        assertNull(Pref.load(User::class.java))
        // The splash start is read from the application's shadow, not from the activity's.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
    }
}
