/*
 * Tests LiftManager's background timer by calling its onPause and onStart directly and moving the
 * main looper's clock forward. A return after at least the configured hot time starts
 * SplashHotActivity, and that splash finishes itself when its ad timeout runs out on the same
 * clock. A second test checks that a closed splash's lifecycle reaches ON_DESTROY.
 */
package com.pelvanex.myyfyy.application

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.pelvanex.myyfyy.controller.ad.SplashHotActivity
import com.pelvanex.myyfyy.remote.model.VmConf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiftManagerTest {
    /**
     * Advances the looper's fake clock and runs the tasks that become due in that time, with no
     * real waiting.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    // LiftManager gets these lifecycle events from ProcessLifecycleOwner; they are sent straight to it here,
    // since the process-wide activity count carries over between tests.
    @Test
    fun foregroundAfterHotTimeOpensHotSplashThatClosesAfterItsCountdown() {
        // The application's single LiftManager is used, so state from earlier calls carries over
        // between steps.
        val lift = (RuntimeEnvironment.getApplication() as App).liftManager
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // hotTime is in seconds; with a hotTime of 30 the first pause lasts 29 000 ms and the
        // second 30 000 ms.
        val hotMs = VmConf.loadConfig().hotTime * 1000L

        lift.onPause() // to the background
        idle(hotMs - 1000)
        lift.onStart() // back before the hot time: no splash
        // The activity's shadow records the splash start, so no start there means no splash.
        assertNull(shadowOf(act).nextStartedActivity)

        lift.onPause()
        idle(hotMs)
        lift.onStart()
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(SplashHotActivity::class.java.name, intent.component!!.className)

        // The splash is built from the very intent LiftManager started.
        val splash = Robolectric.buildActivity(SplashHotActivity::class.java, intent).setup().get()
        assertFalse(splash.isFinishing)
        // splashAdTimeOut is used as milliseconds: the splash is still open 500 ms before it and
        // finishes once it is reached.
        idle(VmConf.loadConfig().splashAdTimeOut - 500)
        assertFalse(splash.isFinishing)
        idle(500)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun closedHotSplashEndsItsLifecycle() {
        val splash = Robolectric.buildActivity(SplashHotActivity::class.java).setup()
        val events = mutableListOf<Lifecycle.Event>()
        // The observer is added after setup, so it only sees the events that pause, stop and
        // destroy send.
        splash.get().lifecycle.addObserver(LifecycleEventObserver { _, event -> events += event })
        splash.pause().stop().destroy()
        assertEquals(Lifecycle.Event.ON_DESTROY, events.last())
    }
}
