/*
 * Subclasses supply the layout and do their setup in onInit, which runs only after the view
 * exists, so findView works there. titleBar is lateinit and never set in this class, so a subclass
 * must assign it before reading it.
 */
package com.android.base.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.android.base.helper.InitBase

// Base fragment: inflates layoutId(), then runs onInit(); holds the title bar, handles back and close.
abstract class BaseFragment : Fragment() {

    protected lateinit var titleBar: InitBase.InitView

    protected abstract fun layoutId(): Int

    protected abstract fun onInit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
    }

    /**
     * Returns null before onCreateView and after the view is destroyed.
     */
    fun findView(@IdRes id: Int): View? = view?.findViewById(id)

    // true when the fragment has handled the back key itself
    open fun onBackPressed(): Boolean = false

    // leaves the page: back to the previous fragment, or out of the activity
    fun close() {
        // With entries on the back stack, only the top one is popped; otherwise the activity
        // finishes, and a fragment without an activity does nothing.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            activity?.finish()
        }
    }
}
