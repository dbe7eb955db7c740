package com.pelvanex.myyfyy.views.other

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewPagerLayoutManagerTest {

    @Test
    fun reportsThePageItSettlesOnAndWhetherItIsTheLast() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = ArrayList<String>()
        // the constructor is protected: reached through reflection
        val manager = ViewPagerLayoutManager::class.java.getDeclaredConstructor(Context::class.java)
            .apply { isAccessible = true }.newInstance(activity)
        val listener = object : ViewPagerLayoutManager.PageListener {
            override fun onPageSelected(position: Int, isBottom: Boolean, view: View) {
                events += "selected $position $isBottom"
            }
            override fun onPageAttached() {
                events += "attached"
            }
            override fun onPageDetached(isNext: Boolean, position: Int, view: View) {
                events += "detached $position $isNext"
            }
        }
        manager.listener = listener
        val list = RecyclerView(activity)
        list.layoutManager = manager
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }) {}
        }
        activity.setContentView(list, FrameLayout.LayoutParams(300, 500))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("attached"), events)

        list.smoothScrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertEquals("selected 2 true", events.last())
        assertEquals(1, list.childCount)
    }
}
