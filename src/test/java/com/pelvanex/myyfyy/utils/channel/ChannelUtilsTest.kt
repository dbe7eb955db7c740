package com.pelvanex.myyfyy.utils.channel

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelUtilsTest {

    @Test
    fun anEventReachesTheRegisteredReceiverAndNotOneRemovedWithItsLifecycle() {
        val removed = ArrayList<String>()
        val registered = ArrayList<String>()
        val gone = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val live = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // the one to remove waits first, so it would take the event if it were still there
        ChannelUtils.bindLifecycle(gone.get(), Lifecycle.Event.ON_DESTROY) {
            launch { ChannelUtils.get<String>().collect { removed += it } }
        }
        shadowOf(Looper.getMainLooper()).idle()
        ChannelUtils.bindLifecycle(live.get(), Lifecycle.Event.ON_DESTROY) {
            launch { ChannelUtils.get<String>().collect { registered += it } }
        }
        shadowOf(Looper.getMainLooper()).idle()
        gone.destroy()

        runBlocking { ChannelUtils.send("hello") }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("hello"), registered)
        assertEquals(emptyList<String>(), removed)
        live.destroy()
    }

    @Test
    fun aTaggedReceiverSkipsAValueOfAnotherTypeWithItsTag() {
        val received = ArrayList<String?>()
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ChannelUtils.bindLifecycle(owner.get(), Lifecycle.Event.ON_DESTROY) {
            launch { ChannelUtils.get<String>("name").collect { received += it } }
        }
        shadowOf(Looper.getMainLooper()).idle()

        runBlocking { ChannelUtils.send(42, "name"); ChannelUtils.send("Lin", "name") }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Lin"), received)
        owner.destroy()
    }
}
