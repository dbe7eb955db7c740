package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.CompositeDisposable

// Dialog base: inflates getLayoutRes(), then runs onInit(); keeps the view's requests in disposables.
abstract class BaseDialog : DialogFragment() {

    var disposables: CompositeDisposable? = null
        private set

    abstract fun getLayoutRes(savedInstanceState: Bundle?): Int

    open fun onInit(savedInstanceState: Bundle?) {}

    open fun isCancelableOnTouch(): Boolean = true

    open fun isDimmed(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        disposables = CompositeDisposable()
        return inflater.inflate(getLayoutRes(savedInstanceState), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouch())
        if (!isDimmed()) {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        onInit(savedInstanceState)
    }

    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
        disposables?.dispose()
        disposables = null
    }
}
