/*
 * Wires the account-closing confirmation popup so that every button dismisses it. Only the confirm
 * button then runs the optional callback.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.ActionCallback

class CloseAccountOkAction(val call: ActionCallback?) :
    Function3<Popup, View, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        view.findViewById<View>(R.id.btnCancel).setOnClickListener {
            popup.dismiss()
        }
        // The popup is dismissed before the callback runs. A null callback only closes the popup.
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            popup.dismiss()
            call?.onAction()
        }

        // The safe call lets a layout with no close view pass without throwing, unlike the
        // unguarded lookup above.
        view.findViewById<View>(R.id.close)?.setOnClickListener {
            popup.dismiss()
        }
        view.findViewById<View>(R.id.btnCancel)?.setOnClickListener {
            popup.dismiss()
        }
    }

}
