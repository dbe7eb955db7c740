/*
 * Makes a clickable text span that forwards clicks to the listener's onPrivacyClick. It draws its
 * text fake-bold and not underlined, in a colour parsed from a decoded string.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import codec.StringDecoder

class LinkClickSpan internal constructor(private val listener: NDialog.ProtocolClickListener): ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onPrivacyClick()
    }

    override fun updateDrawState(ds:TextPaint) {
        ds.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }
}
