/*
 * Turns the given view on only while the watched text is non-empty. For example, typing one
 * character enables and selects it, and clearing the field disables it again.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class InviteCodeWatcher(val view: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        view.isSelected = s.toString().isNotEmpty()
        view.isEnabled = s.toString().isNotEmpty()
    }
}
