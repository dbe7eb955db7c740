/*
 * Fills the stub with a fixed sample layout, then lets bindConfig inflate the host's layout into
 * its content area and apply the config's close button, padding and ratio.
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

class SimplePopupView(delegate: PopupView) : BasePopupView(delegate) {

    private var contentView: View? = null

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, popupHost: PopupHost?): View {
        val root: View = super.createView(layoutInflater, viewGroup, popupHost)
        val viewStub: ViewStub = ViewHelper.findView(root, R.id.stub) as ViewStub
        viewStub.layoutResource = R.layout.dialog_base_sample_pop
        contentView = viewStub.inflate()
        // Clickable so that taps on the panel are not passed to the root behind it, whose click
        // may dismiss.
        getContentView()?.isClickable = true
        bindConfig(popupHost, getContentView())
        return root
    }

    override fun getContentView(): View? {
        return contentView
    }
}
