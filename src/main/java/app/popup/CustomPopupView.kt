/*
 * Puts the host's own layout straight into the stub of the delegate's root and registers it as the
 * host's content view. bindConfig is not called, so no close button, padding or aspect ratio comes
 * from the config.
 */
package app.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import w5.PopupHost
import w5.PopupView

class CustomPopupView(delegate: PopupView) : BasePopupView(delegate) {

    private var contentView: View? = null

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, popupHost: PopupHost?): View {
        val root: View = super.createView(layoutInflater, viewGroup, popupHost)
        val viewStub: ViewStub = ViewHelper.findView(root, R.id.stub) as ViewStub
        viewStub.layoutResource = popupHost!!.layoutRes
        contentView = viewStub.inflate()
        // Being clickable, the content takes taps itself instead of passing them to a dismissing
        // root behind it.
        getContentView()?.isClickable = true
        popupHost.setContentView(getContentView())
        return root
    }

    override fun getContentView(): View? {
        return contentView
    }
}
