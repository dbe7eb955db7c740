/*
 * Draws a thin horizontal divider between RecyclerView rows. getItemOffsets reserves lineHeight
 * pixels below each item, and onDraw paints a rectangle of that height into the reserved gap,
 * inset 16dp from both sides of the list.
 */
package com.pelvanex.myyfyy.news

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.android.base.helper.ViewHelper

import codec.StringDecoder

class ItemDecoration : RecyclerView.ItemDecoration() {

    companion object {
        private val lineColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private val lineHeight: Int = ViewHelper.dpToPx(0.5f)

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)


    init {
        paint.color = lineColor
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the bottom edge gets an offset, so every item, including the last one, has this gap
        // below it.
        outRect.bottom = lineHeight
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        val left = ViewHelper.dpToPx(16)
        val right = parent.width - ViewHelper.dpToPx(16)
        // Stops one short of the last visible child, so no line is drawn under it; with zero or
        // one child the range is empty.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            paint.color = lineColor
            c.drawRect(left.toFloat(), child.bottom.toFloat(), right.toFloat(), (child.bottom + lineHeight).toFloat(), paint)
        }
    }

}
