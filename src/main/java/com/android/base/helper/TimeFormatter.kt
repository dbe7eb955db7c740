package com.android.base.helper

object TimeFormatter {
    /** 剩余毫秒 -> 秒数文本 */
    @JvmStatic
    fun format(millis: Long): String = "${(millis + 999) / 1000}s"
}
