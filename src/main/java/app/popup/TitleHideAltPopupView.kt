/*
 * Fills the stub with the alternate sample layout, applies the config through bindConfig, then
 * shows or hides a title from the config label. Apart from the layout, it matches
 * TitleHidePopupView.
 */
package app.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import util.StringUtils
import w5.PopupHost
import w5.PopupView

class TitleHideAltPopupView(delegate: PopupView) : BasePopupView(delegate) {

    private var contentView: View? = null

    private fun bindTitle(host: PopupHost?) {
        // When the layout has no title view, neither the title nor the group is touched.
        val textView: TextView? = ViewHelper.findView(getContentView(), R.id.title) as TextView?
        val luckyGroup: ImageView? = ViewHelper.findView(getContentView(), R.id.group) as ImageView?
        if (textView != null) {
            val config = host!!.popConfig
            // With no config or an empty label, both the title and the group are hidden; otherwise
            // the label is shown along with the group.
            if (config == null || !StringUtils.isNotEmpty(config.label)) {
                ViewHelper.gone(textView)
                luckyGroup?.visibility = View.GONE
                return
            }
            textView.text = config.label
            luckyGroup?.visibility = View.VISIBLE
        }
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, popupHost: PopupHost?): View {
        val root: View = super.createView(layoutInflater, viewGroup, popupHost)
        val viewStub: ViewStub = ViewHelper.findView(root, R.id.stub) as ViewStub
        viewStub.layoutResource = R.layout.dialog_base_sample_pop_alt
        contentView = viewStub.inflate()
        getContentView()?.isClickable = true
        bindConfig(popupHost, getContentView())
        // Runs after bindConfig, when the content is already inflated, so it needs the same
        // non-null host.
        bindTitle(popupHost)
        return root
    }

    override fun getContentView(): View? {
        return contentView
    }
}
