package com.android.base.helper

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

// Builds a SpannableStringBuilder: coloured ranges, and underlined ranges for tappable text.
class SpanBuilder private constructor(text: String) {

    private val builder = SpannableStringBuilder(text)

    fun setForegroundColor(color: Int, start: Int, end: Int): SpanBuilder {
        builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun range(start: Int, end: Int): SpanBuilder {
        builder.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build(): SpannableStringBuilder = builder

    companion object {
        @JvmStatic
        fun of(text: String): SpanBuilder = SpanBuilder(text)
    }
}
