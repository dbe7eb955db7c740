/*
 * A click handler that ignores the view and runs privacy, leaving the popup open.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View

class ReadProtocolPrivacyClickListener(
    private val privacy: () -> Unit,
) : (View) -> Unit {
    override fun invoke(view: View) {
        privacy.invoke()
    }
}
