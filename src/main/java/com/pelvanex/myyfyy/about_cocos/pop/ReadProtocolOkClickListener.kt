/*
 * A click handler that calls Popup.dismissIfAdded and then runs ok, so ok runs after the dismiss
 * request.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View
import com.pelvanex.myyfyy.views.dialogfragment.Popup

class ReadProtocolOkClickListener(
    private val popup: Popup,
    private val ok: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        Popup.dismissIfAdded(popup)
        ok.invoke()
    }
}
