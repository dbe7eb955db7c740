/*
 * Both helpers look up views by id through findView and return themselves so calls chain.
 * ActionBar remembers the last view picked by view(id), and onClick wires only that view, so view
 * must come first. InitView looks up each view again inside the fragment's view on every call.
 * Missing views are skipped silently, and InitView does nothing until the fragment has a view.
 */
package com.android.base.helper

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.pelvanex.myyfyy.R

// Title-bar helpers: find the bar's views in an activity or a fragment and wire them.
abstract class InitBase {

    abstract fun findView(@IdRes id: Int): View?

    companion object {
        @JvmStatic
        fun create(activity: Activity): ActionBar = ActionBar(activity)

        @JvmStatic
        fun from(fragment: Fragment): InitView = InitView(fragment)
    }

    // view(id) picks a view of the activity, onClick wires the picked one
    class ActionBar(private val activity: Activity) : InitBase() {
        private var current: View? = null

        override fun findView(id: Int): View? = activity.findViewById(id)

        fun view(@IdRes id: Int): ActionBar {
            current = findView(id)
            return this
        }

        fun onClick(listener: (View) -> Unit): ActionBar {
            // If view(id) found nothing, current is null and the listener is dropped.
            current?.setOnClickListener { listener(it) }
            return this
        }
    }

    // The title bar in a fragment's view: back (toolbar_return), title, menu (menuView)
    class InitView(private val fragment: Fragment) : InitBase() {

        override fun findView(id: Int): View? = fragment.view?.findViewById(id)

        /**
         * The as? cast keeps a view that is not a TextView from throwing; the title is simply not
         * set.
         */
        fun setTitle(title: String?): InitView {
            (findView(R.id.title) as? TextView)?.text = title
            return this
        }

        fun setOnBackClick(listener: (View) -> Unit): InitView {
            findView(R.id.toolbar_return)?.setOnClickListener { listener(it) }
            return this
        }

        fun setOnMenuClick(listener: (View) -> Unit): InitView {
            findView(R.id.menuView)?.setOnClickListener { listener(it) }
            return this
        }

        fun hideMenu(): InitView {
            ViewHelper.gone(findView(R.id.menuView))
            return this
        }
    }
}
