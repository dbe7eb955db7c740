/*
 * Draws text with an optional outline by rendering it twice per frame: first with the paint in
 * stroke mode in the outline colour and width, then in fill mode in the normal text colour on top.
 * The attributes are read once at construction, and onDraw reads them on every draw.
 */
package com.pelvanex.myyfyy.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelvanex.myyfyy.R

class DefaultTextView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    // 描边宽度
    private var strokeWidth = 0f
    // 是否描边
    private var strokeEnabled = false
    // 描边颜色
    private var strokeColor = 0
    // 文字颜色
    private var originalTextColor = 0
    /**
     * Default outline colour is white and default width is 1, in pixels because getDimension
     * returns pixels. Font padding is turned off in the same place.
     */
    private fun initAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DefaultTextView)
        strokeEnabled = typedArray.getBoolean(R.styleable.DefaultTextView_strokeEnabled, false)
        strokeColor = typedArray.getColor(R.styleable.DefaultTextView_strokeColor, Color.WHITE)
        strokeWidth = typedArray.getDimension(R.styleable.DefaultTextView_strokeWidth, 1f)
        includeFontPadding = false
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // 绘制描边
        if (strokeEnabled) {
            // The colour is saved first because setTextColor replaces it for the stroke pass, and
            // it has to come back for the fill pass.
            originalTextColor = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeMiter = 10f
            setTextColor(strokeColor)
            paint.strokeWidth = strokeWidth
            super.onDraw(canvas)
            // 恢复现场
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
            setTextColor(originalTextColor)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    init {
        initAttributes(context, attrs, defStyleAttr)
    }
}
