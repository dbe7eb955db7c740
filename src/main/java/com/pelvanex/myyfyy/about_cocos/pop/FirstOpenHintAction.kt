/*
 * Fills a first-launch notice popup. The title comes from a string resource, the heading from
 * titleContent, and the body text's protocol links are built by NDialog.createProtocolText and
 * routed to the given listener. The close button dismisses the popup and then runs onClickCall.
 * Tapping the title finishes the host activity instead, without dismissing.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.SpanBuilder
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.databinding.PopFirstBinding
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.ActionCallback

class FirstOpenHintAction(
    val titleContent: String, val protocolContent: String,
    val listener: NDialog.ProtocolClickListener, val onClickCall: ActionCallback,
    val activity: Activity
) : Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        val binding = PopFirstBinding.bind(view)
        val contentText = view.findViewById<TextView>(R.id.contentText)
        // Setting the flag on the label's paint underlines its text without needing a span.
        binding.tvClose.paint.isUnderlineText = true

        val btnClose = view.findViewById<View>(R.id.btnClose)
        val openText = view.findViewById<TextView>(R.id.title)
        val contentTitle = view.findViewById<TextView>(R.id.contentTitle)
        val title = BaseApp.instance().getString(R.string.app_app_update_remind_title)
        // The span covers the whole title, from index 0 to its length.
        openText.text = SpanBuilder.of(title).range(0, title.length).build()
        contentTitle.text = titleContent
        btnClose.visibility = View.VISIBLE
        openText.visibility = View.VISIBLE
        contentText.isClickable = true
        // LinkMovementMethod makes clickable spans in the text react to taps. Without it the
        // protocol links would show but do nothing.
        contentText.movementMethod = LinkMovementMethod.getInstance()
        contentText.text = NDialog.createProtocolText(protocolContent, listener)
        btnClose.setOnClickListener {
            popup.dismiss()
            onClickCall.onAction()
        }
        openText.setOnClickListener {
            activity.finish()
        }
    }
}
