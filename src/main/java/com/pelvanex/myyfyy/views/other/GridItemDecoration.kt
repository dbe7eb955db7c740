/*
 * Gives the cells of a grid or staggered-grid RecyclerView their spacing. getItemOffsets reads the
 * span count and the item's layout position. It splits the horizontal spacing between neighbouring
 * columns and adds bottom spacing on every row except the last. getSpanCount and isLastRow both
 * branch on the layout manager type, so any other layout manager gets a span count of -1 and is
 * never treated as the last row.
 */
package com.pelvanex.myyfyy.views.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * 每个格子的间距
     */
    private var spacing = 0

    /**
     * 底部间距
     */
    private var bottomSpacing = 0

    /**
     * 为 true 时最后一行也保留底部间距
      */
    private var includeEdge = false

    /**
     *
     * @param view
     * @return 获取每行个数，对于非GridLayoutManager和StaggeredGridLayoutManager设置为-1
     */
    private fun getSpanCount(view: RecyclerView): Int {
        val layoutManager = view.layoutManager
        var spanCount = -1
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    /**
     * @param view 父view
     * @param pos  item位置
     * @param itemCount 总共item数量
     * @param spanCount 每行摆放几个item
     * @return 该item是否为最后一行，根据不同的LayoutManager进行判断
     */
    private fun isLastRow(view: RecyclerView, pos: Int, spanCount: Int, itemCount: Int): Boolean {
        val layoutManager = view.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The last row holds (itemCount - 1) % spanCount + 1 items, a count from 1 to
            // spanCount. With 3 spans, 7 items give 1, so only position 6 is on the last row, and
            // 9 items give 3, so positions 6 to 8 are.
            return pos >= itemCount - ((itemCount - 1) % spanCount + 1)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return pos >= itemCount - ((itemCount - 1) % spanCount + 1)
            } else {
                // True for every position whose next index is a multiple of spanCount, e.g. 2, 5
                // and 8 with 3 spans.
                return (pos + 1) % spanCount == 0
            }
        }
        return false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spanCount = getSpanCount(parent)
        val itemCount = parent.adapter!!.itemCount

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val pos = layoutParams.viewLayoutPosition // item position

        // viewLayoutPosition is RecyclerView.NO_POSITION (-1) for a view without a valid position,
        // and no offsets are set for it here.
        if (pos < 0) {
            return
        }

        val column = pos % spanCount

        // Every cell gives up the same total width, and each pair of neighbours sums to spacing.
        // With spacing 30 and 3 spans, columns 0, 1 and 2 get left/right (0, 20), (10, 10) and
        // (20, 0), so each inner gap is 20 + 10 = 30. Top is always 0.
        outRect.set(
            column * spacing / spanCount,
            0,
            spacing - (column + 1) * spacing / spanCount,
            if (isLastRow(parent, pos, spanCount, itemCount) && !includeEdge) 0 else bottomSpacing
        )
    }


}
