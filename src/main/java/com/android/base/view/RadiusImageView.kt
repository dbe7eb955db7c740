package com.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.android.base.helper.ViewHelper

// An ImageView clipped to rounded corners.
open class RadiusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    var radius: Float = ViewHelper.dpToPx(8).toFloat()
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        ViewHelper.clipToRoundRect(this) { radius }
    }
}
