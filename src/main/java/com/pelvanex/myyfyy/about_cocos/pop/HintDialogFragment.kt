/*
 * Shows a small hint dialog that can be closed by touching outside it. Its OK button closes the
 * dialog and then notifies an optional ActionCallback. When the views are set up, part of the
 * layout's content text is recolored with a color read through StringDecoder. The callback must be
 * given through setCallback before OK is tapped, or closing stays silent.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import callback.ActionCallback
import codec.StringDecoder
import com.android.base.helper.SpanBuilder
import com.pelvanex.myyfyy.R
import dialog.BaseDialogFragment

class HintDialogFragment : BaseDialogFragment() {
    private var callback: ActionCallback? = null

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        // When initViews gets a non-null bundle, the dialog dismisses itself, yet the views below
        // are still wired.
        if (bundle != null) {
            dismiss()
        }
        val ok = findView(R.id.tv_ok) as TextView
        ok.setOnClickListener {
            onCloseClicked(this, it)
        }

        val content = findView(R.id.content) as TextView
        // Colors characters 21 to 33 of the hint text
        val spanner: SpanBuilder = SpanBuilder.of(content.text.toString())
            .setForegroundColor(
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                start = 21,
                end = 33
            )
        content.text = spanner.build()
    }

    fun setCallback(callback: ActionCallback?) {
        this.callback = callback
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.fragm_hint
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    companion object {
        fun newInstance(): HintDialogFragment {
            val instance = HintDialogFragment()
            instance.arguments = Bundle()
            return instance
        }

        /**
         * The dialog is dismissed before the callback runs. A fragment that never got a callback
         * just closes.
         */
        private fun onCloseClicked(fragment: HintDialogFragment, view: View) {
            fragment.dismiss()
            fragment.callback?.onAction()
        }
    }
}
