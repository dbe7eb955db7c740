/*
 * Drives CountdownTimer with a virtual clock to check its tick sequence and its cancellation. The
 * computation scheduler is replaced by a TestScheduler, so time only moves when pass() advances
 * it. Each advance is followed by draining the main looper, where the listener callbacks arrive.
 */
package app.guard

import android.os.Looper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountdownTimerTest {
    private val clock = TestScheduler().also { s -> RxJavaPlugins.setComputationSchedulerHandler { s } }
    private val events = ArrayList<String>()
    private val listener = object : CountdownTimer.Listener<Long> {
        override fun onNext(t: Long) { events += "$t" }
        override fun onComplete() { events += "done" }
        override fun onError() { events += "error" }
    }

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun pass(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun ticksTheSecondsLeftEachSecondOnTheMainThreadThenFinishes() {
        // Trace: at time 0 the first tick reports 3, two more seconds give 2 and 1, and the third
        // second gives 0 and then completion. A countdown of n therefore emits n+1 values.
        CountdownTimer.create().startCountdown(3, listener)
        pass(0)
        assertEquals(listOf("3"), events)
        pass(2)
        assertEquals(listOf("3", "2", "1"), events)
        pass(1)
        assertEquals(listOf("3", "2", "1", "0", "done"), events)
    }

    @Test
    fun cancelStopsTheTicksBeforeTheEnd() {
        val timer = CountdownTimer.create()
        timer.startCountdown(5, listener)
        pass(1)
        // Cancelling after one second leaves only the ticks at 0 s and 1 s, with neither a
        // completion nor an error after them.
        timer.cancel()
        pass(10)
        assertEquals(listOf("5", "4"), events)
    }
}
