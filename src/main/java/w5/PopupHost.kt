package w5

import android.view.View
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig

// What a presenter reads from and tells the popup that hosts it.
interface PopupHost {
    val popConfig: PopConfig?

    val layoutRes: Int

    val backgroundRes: Int?

    val isDismissible: Boolean

    fun setContentView(view: View?)

    fun dismiss()
}
