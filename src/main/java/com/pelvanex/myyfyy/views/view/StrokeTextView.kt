/*
 * Outlines text by drawing a private TextView copy, whose paint uses STROKE style, before this
 * view draws its own text on top. The copy takes stroke colour and width from the StrokeTextView
 * attributes, defaulting to white and 2.0. It follows this view by taking its text and measure
 * specs in onMeasure, its bounds in onLayout and its layout params in setLayoutParams.
 */
package com.pelvanex.myyfyy.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.pelvanex.myyfyy.R

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    // Stroked copy of the text, drawn behind this view's own text
    private var textView: TextView = TextView(context, attrs, defStyleAttr)

    init {
        applyStrokeStyle(attrs)
    }

    private fun applyStrokeStyle(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        val strokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeColor, Color.WHITE)
        val strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_strokeWidth, 2.0f)
        textView.paint.apply {
            this.strokeWidth = strokeWidth
            style = Paint.Style.STROKE
        }
        textView.setTextColor(strokeColor)
        // Gravity is copied only here, so later gravity changes reach only this view and not the
        // outline.
        textView.gravity = gravity
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing the stroke copy first keeps the filled text on top of the outline.
        textView.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        textView.layout(
            left, top, right,
            bottom
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val strokeText = textView.text
        // Text is copied only when it differs, and postInvalidate schedules a redraw so the new
        // outline appears.
        if (strokeText == null || strokeText != text) {
            textView.text = text
            postInvalidate()
        }
        // Measuring the copy with the same specs makes its layout match this view's.
        textView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams) {
        super.setLayoutParams(layoutParams)
        textView.layoutParams = layoutParams
    }

}
