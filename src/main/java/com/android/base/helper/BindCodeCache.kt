/*
 * Returns the clipboard's first item, trimmed; clear() overwrites the clipboard with empty text.
 */
package com.android.base.helper

/** 邀请人复制到剪贴板的绑定码 */
object BindCodeCache {
    @JvmStatic
    fun get(): String? = ClipboardHelper.paste()?.trim()

    @JvmStatic
    fun clear() {
        ClipboardHelper.copy("")
    }
}
