/*
 * Makes a RecyclerView page one item at a time and reports page events to a PageListener. A
 * PagerSnapHelper snaps scrolling to whole items, and a child attach listener reports pages being
 * attached and detached. onScrollStateChanged reports the snapped page once scrolling goes idle.
 * onAttachedToWindow attaches the snap helper and registers the attach listener, which
 * onDetachedFromWindow removes. scrollOffset is written by both scroll methods and carries the
 * sign of the last scroll delta to the detach callback.
 */
package com.pelvanex.myyfyy.views.other

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.base.view.CHLinearLayoutManager
import codec.StringDecoder

class ViewPagerLayoutManager protected constructor(context: Context) : CHLinearLayoutManager(context, null, 0, 0) {
    private var snapHelper: PagerSnapHelper? = PagerSnapHelper()
    var listener: PageListener? = null
    private var scrollOffset = 0
    private var mChildAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener =
        object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Fires only while exactly one child is attached, so a page attaching beside one
                // already shown is not reported.
                if (listener != null && childCount == 1) {
                    listener!!.onPageAttached()
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // A zero or positive last delta reports the detached page with isNext true; a
                // negative delta reports false.
                if (scrollOffset >= 0) {
                    if (listener != null) {
                        listener!!.onPageDetached(true, getPosition(view), view)
                    }
                } else {
                    if (listener != null) {
                        listener!!.onPageDetached(false, getPosition(view), view)
                    }
                }
            }
        }
    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper!!.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With no snappable view, e.g. no children, nothing is reported.
            val view = snapHelper!!.findSnapView(this) ?: return
            val position = getPosition(view)
            // isBottom is true only for the adapter's last item. Selection is reported only when a
            // single child is attached, so an idle state with two partly visible pages reports
            // nothing.
            if (listener != null && childCount == 1) {
                listener!!.onPageSelected(position, position == itemCount - 1, view)
            }
        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            val view = snapHelper!!.findSnapView(this) ?: return
            val position = getPosition(view)
        } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            val view = snapHelper!!.findSnapView(this) ?: return
            val position = getPosition(view)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Stored before scrolling so a detach callback fired during this scroll sees the delta's
        // sign.
        scrollOffset = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        scrollOffset = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    interface PageListener {
        fun onPageSelected(position: Int, isBottom: Boolean, view: View)
        fun onPageAttached()
        fun onPageDetached(isNext: Boolean, position: Int, view: View)
    }

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
