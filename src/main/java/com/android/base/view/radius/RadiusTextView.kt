package com.android.base.view.radius

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.android.base.helper.ViewHelper

// A TextView whose background is clipped to rounded corners.
open class RadiusTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var radius: Float = ViewHelper.dpToPx(4).toFloat()
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        ViewHelper.clipToRoundRect(this) { radius }
    }
}
