package com.pelvanex.myyfyy.views.other

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridItemDecorationTest {

    /** Lays out [count] cells in a grid of 3 with the decoration; gives each cell's (left, right, bottom) insets. */
    private fun insets(count: Int, decoration: GridItemDecoration): List<List<Int>> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        val grid = GridLayoutManager(activity, 3)
        list.layoutManager = grid
        list.addItemDecoration(decoration)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40)
                }) {}
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
            .map { listOf(grid.getLeftDecorationWidth(it), grid.getRightDecorationWidth(it), grid.getBottomDecorationHeight(it)) }
    }

    // the decoration's settings are private fields (no setter): set as a host would through reflection
    private fun GridItemDecoration.set(name: String, value: Any) =
        GridItemDecoration::class.java.getDeclaredField(name).apply { isAccessible = true }.set(this, value)

    @Test
    fun splitsTheSpacingAcrossTheColumnsAndLeavesTheLastRowsBottomOpenUnlessIncludeEdge() {
        val decoration = GridItemDecoration().apply { set("spacing", 30); set("bottomSpacing", 12) }
        val full = listOf(listOf(0, 20, 12), listOf(10, 10, 12), listOf(20, 0, 12),
            listOf(0, 20, 0), listOf(10, 10, 0), listOf(20, 0, 0))
        assertEquals(full, insets(6, decoration))
        // a short last row: cells 3 and 4 are the last row
        assertEquals(full.take(5), insets(5, decoration))

        decoration.set("includeEdge", true)
        assertEquals(full.map { listOf(it[0], it[1], 12) }, insets(6, decoration))
    }
}
