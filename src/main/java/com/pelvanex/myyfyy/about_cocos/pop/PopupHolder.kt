/*
 * Groups a popup with its optional progress bar and view so they travel together.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View
import android.widget.ProgressBar
import com.pelvanex.myyfyy.views.dialogfragment.Popup

class PopupHolder(
    val popup: Popup,
    val progressBar: ProgressBar?,
    val view: View?
)
