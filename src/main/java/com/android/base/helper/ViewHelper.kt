package com.android.base.helper

import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

// The app's view and density helper: dp/sp/px conversions, visibility, inflating and finding views.
object ViewHelper {

    /** Clips the view to a rounded rectangle whose corner radius is read at each outline pass. */
    @JvmStatic
    fun clipToRoundRect(view: View, radius: () -> Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius())
            }
        }
        view.clipToOutline = true
    }

    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Int = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics))

    // Uses the context's own density (AutoSize may have adapted it)
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    @JvmStatic
    fun spToPx(sp: Int): Int = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics))

    @JvmStatic
    fun pxToDp(px: Int): Int = Math.round(px / metrics.density)

    @JvmStatic
    fun screenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun screenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun visible(view: View?): View? {
        show(view)
        return view
    }

    // Inflates the layout into the parent and returns the parent
    @JvmStatic
    fun inflate(@LayoutRes layoutId: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, true)

    @JvmStatic
    fun findView(view: View?, @IdRes id: Int): View? = view?.findViewById(id)

    // A bar drawn under a transparent status bar: pads it by the top inset that reaches it
    @JvmStatic
    fun adapt(view: View?) {
        if (view == null) return
        val top = view.paddingTop
        view.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(v.paddingLeft, top + insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
            insets
        }
        view.requestApplyInsets()
    }

    // Lists and buttons: no over-scroll glow
    @JvmStatic
    fun setup(view: View?) {
        view?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    // Empties an ad container and shows it, ready for the next render
    @JvmStatic
    fun prepareContainer(group: ViewGroup) {
        group.removeAllViews()
        show(group)
    }
}

fun View.findView(@IdRes id: Int): View = findViewById(id)
