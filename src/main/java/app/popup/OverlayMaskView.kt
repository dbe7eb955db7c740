/*
 * Provides the dimmed mask layer that the other popup views wrap as their delegate. createView
 * inflates the overlay layout and keeps its mask view, which show fades in and hide fades out.
 * Tapping anywhere on the root dismisses the host only when the host is dismissible.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import w5.PopupCallback
import w5.PopupHost
import w5.PopupView

class OverlayMaskView : PopupView {

    private var maskView: ViewGroup? = null

    private fun onMaskClick(popupHost: PopupHost?, view: View?) {
        // The clicked view is unused; a null host simply does nothing.
        if (popupHost != null && popupHost.isDismissible) {
            popupHost.dismiss()
        }
    }

    override fun show(context: Context?, animRes: Int, animExitEnable: Boolean) {
        // Always uses the fixed fade-in animation, so animRes and animExitEnable are ignored here,
        // and a mask hidden by hide becomes visible again.
        if (maskView != null) {
            if (maskView!!.visibility == View.GONE) {
                maskView!!.visibility = View.VISIBLE
            }
            maskView!!.startAnimation(AnimationUtils.loadAnimation(context, R.anim.lay_fade_in))
        }
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, popupHost: PopupHost?): View {
        val root: View = layoutInflater.inflate(R.layout.dialog_base_overlay_trans, viewGroup, false)
        maskView = ViewHelper.findView(root, R.id.mask_view) as ViewGroup?
        val backgroundRes: Int? = popupHost?.backgroundRes
        if (backgroundRes != null) {
            // The host's background resource replaces the layout's own background on the mask
            // only.
            maskView?.setBackgroundResource(backgroundRes)
        }
        root.setOnClickListener { view -> onMaskClick(popupHost, view) }
        return root
    }

    override fun hide(context: Context?, animRes: Int, animExitEnable: Boolean, hideListener: PopupCallback) {
        // Needs createView to have found the mask; without it nothing runs, and onHidden is not
        // called.
        if (maskView != null) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.lay_fade_out)
            maskView!!.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    maskView!!.visibility = View.GONE
                    // The callback comes only after the fade-out has finished and the mask is
                    // gone.
                    hideListener.onHidden()
                }
            })
        }
    }
}
