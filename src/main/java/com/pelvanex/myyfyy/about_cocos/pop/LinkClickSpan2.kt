/*
 * A clickable span for protocol links that draws the text bold, with no underline, in a color
 * parsed from a decoded string. Taps go to the listener's onAgreementClick.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

class LinkClickSpan2(private val listener: NDialog.ProtocolClickListener) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a valid
        // color.
        ds.color =
            Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }

    override fun onClick(view: View) {
        listener.onAgreementClick()
    }
}
