package app.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.ViewUtils
import com.pelvanex.myyfyy.R
import o.StringUtils
import w5.PopupHost
import w5.PopupView

class TitleHideAltPopupView(delegate: PopupView) : BasePopupView(delegate) {

    private var contentView: View? = null

    private fun bindTitle(host: PopupHost?) {
        val textView: TextView? = ViewUtils.findView(getContentView(), com.kwad.sdk.R.id.title) as TextView?
        val luckyGroup: ImageView? = ViewUtils.findView(getContentView(), R.id.group) as ImageView?
        if (textView != null) {
            val config = host!!.popConfig
            if (config == null || !StringUtils.isNotEmpty(config.label)) {
                ViewUtils.gone(textView)
                luckyGroup?.visibility = View.GONE
                return
            }
            textView.text = config.label
            luckyGroup?.visibility = View.VISIBLE
        }
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, popupHost: PopupHost?): View {
        val createView: View = super.createView(layoutInflater, viewGroup, popupHost)
        val viewStub: ViewStub = ViewUtils.findView(createView, R.id.stub) as ViewStub
        viewStub.layoutResource = R.layout.dialog_base_sample_pop_alt
        contentView = viewStub.inflate()
        getContentView()?.isClickable = true
        bindConfig(popupHost, getContentView())
        bindTitle(popupHost)
        return createView
    }

    override fun getContentView(): View? {
        return contentView
    }
}
