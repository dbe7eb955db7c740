package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment

// Dialog base: inflates getLayoutId(), then runs initViews(); full screen unless isFullScreen() says no.
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(bundle: Bundle?): Int

    open fun initViews(bundle: Bundle?) {}

    open fun isFullScreen(): Boolean = true

    open fun isCancelableOnTouchOutside(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(savedInstanceState), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
        initViews(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        if (isFullScreen()) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun findView(@IdRes id: Int): View = requireView().findViewById(id)
}
