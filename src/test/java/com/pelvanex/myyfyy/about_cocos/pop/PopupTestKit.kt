/*
 * Test helpers shared by the popup tests: awaitMain advances the main looper's clock in 100 ms
 * steps until a value appears, and shownPopups lists the Popup fragments that are attached and
 * have a view.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.os.Looper
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Runs the main looper (100 ms of its clock a step) until [what] gives a value, for at most 20 s.
fun <T> awaitMain(what: () -> T?): T {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        // Moving the looper clock forward makes delayed posts due, such as dialog animations or
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        what()?.let { return it }
        // The deadline is checked only after what() has run, so a value that is ready at the last
        // step is still returned.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

// The popups the activity shows now.
fun shownPopups(activity: Activity): List<Popup> =
    activity.fragmentManager.fragments.filterIsInstance<Popup>().filter { it.isAdded && it.view != null }
