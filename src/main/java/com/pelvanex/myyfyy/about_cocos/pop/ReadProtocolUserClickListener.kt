/*
 * A click handler that ignores the view and only runs user, closing nothing.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View

class ReadProtocolUserClickListener(
    private val user: () -> Unit,
) : (View) -> Unit {
    override fun invoke(view: View) {
        user.invoke()
    }
}
