/*
 * The loading view is inflated on the first show() and reused afterwards. hide() hides both the
 * loading view and the whole container. release() removes the view and forgets the container,
 * after which show() does nothing.
 */
package com.android.base.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvanex.myyfyy.R

// Shows and hides a loading view (R.layout.loading_alert) inside the given container.
class LoadingHelper private constructor(private var container: ViewGroup?) {

    private var loadingView: View? = null

    companion object {
        @JvmStatic
        fun create(container: ViewGroup?): LoadingHelper = LoadingHelper(container)
    }

    fun show() {
        val group = container ?: return
        if (loadingView == null) {
            loadingView = LayoutInflater.from(group.context).inflate(R.layout.loading_alert, group, false)
            // Full-size layout params make the loading view cover the whole container.
            group.addView(loadingView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // the container takes the touches while loading
        group.isClickable = true
        ViewHelper.show(group)
        ViewHelper.show(loadingView)
    }

    fun hide() {
        ViewHelper.gone(loadingView)
        ViewHelper.gone(container)
    }

    fun release() {
        loadingView?.let { container?.removeView(it) }
        loadingView = null
        container = null
    }
}
