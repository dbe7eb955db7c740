/*
 * Reads and writes the primary clip through the system ClipboardManager of BaseApp.instance().
 * copy(null) stores empty text, and paste() gives null when the clip is absent or has no items.
 */
package com.android.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.android.base.application.BaseApp

object ClipboardHelper {
    private fun manager() = BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @JvmStatic
    fun copy(text: String?) {
        manager().setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }

    @JvmStatic
    fun paste(): String? = manager().primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
}
