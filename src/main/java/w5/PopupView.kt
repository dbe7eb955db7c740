package w5

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

// A popup presenter: builds the popup's view for its host and animates it in and out.
interface PopupView {
    fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, popupHost: PopupHost?): View

    fun show(context: Context?, animRes: Int, animExitEnable: Boolean)

    fun hide(context: Context?, animRes: Int, animExitEnable: Boolean, hideListener: PopupCallback)
}
