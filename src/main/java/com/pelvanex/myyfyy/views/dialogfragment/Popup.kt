/*
 * Hosts a dialog-style popup as a framework DialogFragment whose body is built by one of several
 * presenter classes, chosen by an integer type. Callers chain setters on an instance from create
 * and then call showIn; show refuses to add the fragment until a callback is set. In onCreateView
 * the type picks a presenter and a fresh CompositeDisposable, and onViewCreated asks that
 * presenter to show. notifyViewCreated hands the callback the popup, its view and the disposables.
 * Closing runs through the presenter's hide transition before the dialog is dismissed, and
 * onDestroyView disposes whatever the callback registered.
 */
package com.pelvanex.myyfyy.views.dialogfragment

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import callback.ActionCallback
import callback.ResultCallback
import com.gyf.immersionbar.ImmersionBar
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable
import w5.PopupCallback
import w5.PopupHost
import w5.PopupView
import app.popup.CustomPopupView
import app.popup.OverlayMaskView
import app.popup.SimplePopupView
import app.popup.TitleHideAltPopupView
import app.popup.TitleHidePopupView
import app.popup.TitlePopupView
import codec.StringDecoder

class Popup : BasePopup(), PopupHost {

    companion object PopupFactory {

        /**
         * Only the layout is set here; type, callback and config come through the chained setters,
         * e.g. create(layout).setType(1).setCallback { p, v, d -> }.showIn(activity).
         */
        fun create(@LayoutRes layoutId: Int): Popup {
            return Popup().apply { this.layoutId = layoutId }
        }

        /**
         * Avoids dismissing a popup that was never added to a fragment manager.
         */
        fun dismissIfAdded(popup: Popup) {
            if (popup.isAdded) {
                popup.dismiss()
            }
        }
    }

    @SavedField
    private var layoutId = 0

    @SavedField
    private var type = 0

    @SavedField
    private var colorId = 0

    @SavedField
    private var anchorX = 0

    @SavedField
    private var anchorY = 0

    @SavedField
    private var tag: String? = null

    @SavedField
    private var cancelable = false

    @SavedField
    private var config = PopConfig.PopConfigBuilder().build()

    private var backHandler: ResultCallback<Popup>? = null

    private var callback: ((Popup, View, CompositeDisposable) -> Unit)? = null

    private var destroyTask: ActionCallback? = null

    private var resumeTask: ActionCallback? = null

    private var presenter: PopupView? = null

    private var disposables: CompositeDisposable? = null

    private var activity: Activity? = null

    /**
     * Builds the tag from the current time in milliseconds on first read and stores it, so later
     * shows of the same popup reuse one fragment tag.
     */
    private val popupTag: String?
        private get() {
            if (tag == null) {
                tag = System.currentTimeMillis().toString()
            }
            return tag
        }

    /**
     * Both coordinates must be nonzero: an anchor with either coordinate at 0 counts as no anchor,
     * and that also turns off the animation in dismiss and onViewCreated.
     */
    private fun hasAnchor(): Boolean {
        return anchorX != 0 && anchorY != 0
    }

    /**
     * With a presenter, the dialog is removed only when the presenter reports onHidden after its
     * hide transition at anchorY. Before a view exists there is no presenter, so it dismisses at
     * once.
     */
    private fun dismissAnimated(animated: Boolean) {
        if (presenter != null) {
            presenter!!.hide(activity, anchorY, animated, object : PopupCallback {
                override fun onHidden() {
                    dismissAllowingStateLoss()
                }
            })
        } else {
            dismissAllowingStateLoss()
        }
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return layoutId
    }

    @ColorRes
    override fun getBackgroundColor(): Int {
        return colorId
    }

    /**
     * A registered back handler takes over completely; only without one does back close the popup.
     */
    override fun goBack() {
        if (backHandler != null) {
            backHandler!!.back(this)
        } else {
            dismiss()
        }
    }

    override fun isPopupCancelable(): Boolean {
        return cancelable
    }

    override fun dismiss() {
        dismissAnimated(hasAnchor())
    }

    /**
     * Skips the framework dismiss when no dialog is visible, so repeated or early dismiss calls do
     * nothing.
     */
    override fun dismissAllowingStateLoss() {
        if (isDialogShowing) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun getConfig(): PopConfig {
        return config
    }

    /**
     * Expects onCreateView to have created the disposables and the view to be non-null; the
     * force-unwraps throw otherwise.
     */
    override fun notifyViewCreated(view: View?) {
        if (callback != null) {
            callback!!.invoke(this, view!!, disposables!!)
        }
    }

    val isDialogShowing: Boolean
        get() = dialog != null && dialog?.isShowing == true


    protected fun setActivity(context: Context?) {
        // The cast throws ClassCastException if the context is not an Activity.
        activity = context as Activity?
    }

    fun setBackHandler(backHandler: ResultCallback<Popup>): Popup {
        this.backHandler = backHandler
        return this
    }

    fun setConfig(config: PopConfig): Popup {
        this.config = config
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * On API 23 and above the activity is recorded in this overload, and the Activity overload at
     * the end of the class covers older levels, so each level sets it in one place.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setActivity(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.PopupDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a callback no presenter is created and the base view is returned; onStart then
        // dismisses such a popup.
        if (callback == null) return super.onCreateView(inflater, container, savedInstanceState)
        // A new container for each view, cleared in onDestroyView, so subscriptions made by the
        // callback last only as long as this view.
        disposables = CompositeDisposable()
        val maskView = OverlayMaskView()
        // Each popup type has its own presenter
        presenter = when (type) {
            // Type 0 is the default value; anything outside 0 to 4 throws IllegalStateException
            // with the type appended to its message.
            0 -> CustomPopupView(maskView)
            1 -> SimplePopupView(maskView)
            2 -> TitleHidePopupView(maskView)
            3 -> TitleHideAltPopupView(maskView)
            4 -> TitlePopupView(maskView)
            else -> throw IllegalStateException(StringDecoder.decode(byteArrayOf(),
                byteArrayOf()) + type)
        }
        // The presenter builds the view tree and receives this popup as its host.
        return presenter!!.createView(inflater, container, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The destroy task runs while the callback's subscriptions are still active, before they
        // are cleared.
        if (destroyTask != null) {
            destroyTask!!.onAction()
        }
        if (disposables != null) {
            disposables!!.clear()
            disposables = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumeTask != null) {
            resumeTask!!.onAction()
        }
    }

    override fun onStart() {
        super.onStart()
        // A popup that reached onStart without a callback has no presenter or content, so it is
        // closed straight away.
        if (callback == null && isDialogShowing) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).init()
        // Relies on onCreateView having set the presenter, which happens only when a callback
        // exists.
        presenter!!.show(activity, anchorX, hasAnchor())
        setCancelable(isPopupCancelable())
    }

    fun setType(type: Int): Popup {
        this.type = type
        return this
    }

    fun setCallback(callback: (Popup, View, CompositeDisposable) -> Unit): Popup {
        this.callback = callback
        return this
    }

    fun showIn(activity: Activity): Popup {
        try {
            // A destroyed activity or an already visible dialog makes this do nothing. Any
            // exception from showing is printed and swallowed, and the popup is returned for
            // chaining either way.
            if (activity.isDestroyed) return this
            if (isDialogShowing) return this
            show(activity.fragmentManager, popupTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Without a callback the fragment is never added, so setCallback must come before showIn.
        if (callback == null) return
        try {
            val transaction = manager.beginTransaction()
            // A fragment not yet added is first removed and then added under the tag, while an
            // added one is only made visible again. commitAllowingStateLoss lets this commit even
            // after the activity has saved its state, where commit would throw.
            if (!isAdded) {
                transaction.remove(this)
                transaction.add(this, tag)
            } else {
                transaction.show(this)
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Counterpart to onAttach(Context): below API 23 this overload records the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setActivity(activity)
        }
    }
}
