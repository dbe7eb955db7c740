/*
 * Wraps another PopupView, the delegate, and adds an animated content panel on top of the
 * delegate's root. Subclasses inflate the panel into a stub of the root that createView returns,
 * expose it through getContentView, and may call bindConfig to fill it from the host's PopConfig.
 * show animates the panel in after the delegate shows, and hide runs the delegate's hide only once
 * the panel's exit animation has ended.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import codec.StringDecoder
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig
import util.StringUtils
import w5.PopupCallback
import w5.PopupHost
import w5.PopupView

abstract class BasePopupView(val delegate: PopupView) : PopupView {

    private fun dismissOnClick(host: PopupHost?, view: View?) {
        // The clicked view is ignored, and a null host throws here.
        host!!.dismiss()
    }

    // Sets the height from the width and the two ratio parts held in the config
    private fun applyAspectRatio(constraintLayout: ConstraintLayout, config: PopConfig) {
        try {
            val layoutParams = constraintLayout.layoutParams
                ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val ratioParts = config.subtitle?.split(*arrayOf<String>())?.toTypedArray()
            // With a width of 300 px and ratio parts 3 and 4, the height becomes 300 * 4 / 3 = 400
            // px, and the division drops any remainder.
            layoutParams.height = (constraintLayout.width * ratioParts!![1].toInt()) / ratioParts[0].toInt()
            constraintLayout.requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Expects the view to hold a ConstraintLayout with id content, and the host's layout is
     * inflated into it first, so a null host fails before the config is read.
     */
    protected fun bindConfig(host: PopupHost?, view: View?) {
        val content = ViewHelper.findView(view, R.id.content) as ConstraintLayout
        inflateContent(host, content)
        val closeView = ViewHelper.findView(view, R.id.close) as ImageView?
        if (closeView != null) {
            closeView.setOnClickListener { view ->
                dismissOnClick(host, view)
            }
        }
        val config = host!!.popConfig
        if (config != null) {
            if (StringUtils.isNotEmpty(config.subtitle)) {
                // Posted so that the ratio runs after layout, when the content width is no longer
                // 0.
                content.post {
                    applyAspectRatio(content, config)
                }
            }
            var isOutsideTouchable: Boolean = config.outsideTouchable
            if (closeView != null) {
                // The close button is shown only when the config allows outside touches; with no
                // config it keeps its layout visibility.
                closeView.visibility = if (isOutsideTouchable) View.VISIBLE else View.GONE
            }
            val margins: IntArray? = config.margins
            if (margins != null) {
                // The entries are applied as left, top, right and bottom padding in dp, so at
                // least four values are needed.
                content.setPadding(ViewHelper.dpToPx(margins[0]), ViewHelper.dpToPx(margins[1]), ViewHelper.dpToPx(margins[2]), ViewHelper.dpToPx(margins[3]))
            }
        }
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, popupHost: PopupHost?): View {
        return this.delegate.createView(layoutInflater, viewGroup, popupHost)
    }

    protected fun inflateContent(host: PopupHost?, view: ViewGroup) {
        val content: View = ViewHelper.inflate(host!!.layoutRes, view)
        host.setContentView(content)
    }

    override fun show(context: Context?, animRes: Int, animExitEnable: Boolean) {
        delegate.show(context, animRes, animExitEnable)
        // Without exit animation the content keeps whatever visibility it already has.
        if (animExitEnable && getContentView() != null) {
            getContentView()!!.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, animRes)
            getContentView()!!.startAnimation(animation)
        }
    }

    override fun hide(context: Context?, animRes: Int, animExitEnable: Boolean, hideListener: PopupCallback) {
        // With animation, the delegate's hide, and therefore its callback, waits for the panel's
        // animation to end.
        if (animExitEnable && getContentView() != null) {
            val animation = AnimationUtils.loadAnimation(context, animRes)
            getContentView()!!.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    getContentView()!!.visibility = View.GONE
                    delegate.hide(context, animRes, animExitEnable, hideListener)
                }
            })
        } else {
            delegate.hide(context, animRes, animExitEnable, hideListener)
        }
    }

    protected abstract fun getContentView(): View?
}
