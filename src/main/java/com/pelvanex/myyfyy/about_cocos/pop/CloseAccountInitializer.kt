/*
 * Sets up an account-closing popup view. Close buttons dismiss the popup, and only one of them
 * also fires the callback. Another button opens NDialog's account-closed dialog, and NDialog's
 * easter egg is opened on the view. The method then builds the statement text with coloured ranges
 * and drawable spans laid over chosen substrings, and sets it on the statement view.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.graphics.Color
import android.text.Spanned
import android.view.View

import androidx.core.content.ContextCompat

import codec.StringDecoder

import com.android.base.helper.SpanBuilder
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.view.ActionBarView
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import com.pelvanex.myyfyy.views.view.textview.UiTextView

import app.guard.DrawableSpan

import io.reactivex.disposables.CompositeDisposable

import callback.ActionCallback

internal class CloseAccountInitializer(private val activity: Activity, private val callback: ActionCallback?): (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        view.findViewById<View>(R.id.close_first_next)?.setOnClickListener { popup.dismiss() }
        // This button reports back through the callback after dismissing. The other close buttons
        // only dismiss.
        view.findViewById<View>(R.id.close_one)?.setOnClickListener { popup.dismiss()
            callback?.onAction()
        }
        view.findViewById<View>(R.id.close_two)?.setOnClickListener { popup.dismiss() }
        view.findViewById<View>(R.id.close_first_next)?.setOnClickListener { popup.dismiss() }
        // Leaves this popup open and shows the account-closed dialog with the same callback.
        view.findViewById<View>(R.id.also_account)?.setOnClickListener {
            NDialog.showAccountClosed(activity, callback)
        }
        NDialog.openEasterEgg(activity, view)

        //注销界面----------------------------------------------------------------------------------------------------------
        view.findViewById<ActionBarView>(R.id.action_bar)?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.setCloseListener { popup.dismiss() }
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val statementIndex = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val statementLength = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        // Each range ends at its start plus the searched substring's length. indexOf finds only
        // the first match, so a repeated substring is coloured once.
        val forStartIndex = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val forStartEnd = forStartIndex + StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val forEndIndex = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val forEndEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length + forEndIndex
        val greenColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val ssb = SpanBuilder.of(text).setForegroundColor(greenColor, forStartIndex, forStartEnd)
                .setForegroundColor(greenColor, forEndIndex, forEndEnd)
                .build()
        // image spans drawn over parts of the text
        val statementStart = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val checkStart = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val changeStart = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val drawableStart = ContextCompat.getDrawable(activity, R.drawable.icon_logback_wx)
        // The bounds are 319 dp wide and 1 dp tall. The !! throws if the drawable resource cannot
        // be loaded.
        drawableStart!!.setBounds(0, 0, ViewHelper.dpToPx(319), ViewHelper.dpToPx(1))
        // One drawable backs three DrawableSpan objects. Each span covers five characters from its
        // match start, so a match at 10 covers indices 10 to 14.
        val startSpanStart = DrawableSpan(drawableStart)
        val startSpanEnd = DrawableSpan(drawableStart)
        val startSpanChange = DrawableSpan(drawableStart)
        ssb.setSpan(startSpanStart, statementStart, statementStart + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(startSpanEnd, checkStart, checkStart + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(startSpanChange, changeStart, changeStart + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val each = ContextCompat.getDrawable(activity, R.drawable.icon_for_line)
        // These bounds are 24 by 24 raw pixels with no dp conversion. If the drawable is null, the
        // bounds are skipped but DrawableSpan still receives the null.
        each?.setBounds(0, 0, 24, 24)
        val eachStartSpan = DrawableSpan(each)
        val eachEndSpan = DrawableSpan(each)
        val eachChangeSpan = DrawableSpan(each)
        // These spans cover six, four and four characters from the first match of their text.
        // INCLUSIVE_EXCLUSIVE extends a span over text inserted at its start but not at its end.
        ssb.setSpan(eachStartSpan, text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())), text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(eachEndSpan, text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())), text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(eachChangeSpan, text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())), text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The text is set only after all colour and image spans are in place.
        view.findViewById<UiTextView>(R.id.close_statement).text = ssb
    }
}
