/*
 * Draws a horizontal progress bar from two drawables: a background that fills the view and a bar
 * whose width is progress over maxProgress of the view width. It can also centre a caption or a
 * "progress/max" label on top. Setting progress, maxProgress or either drawable triggers a redraw,
 * while hideNum and showContent only show up on the next draw.
 */
package com.pelvanex.myyfyy.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.pelvanex.myyfyy.R

import codec.StringDecoder

class ShapeProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var progressBg: Drawable
    private var progressBar: Drawable
    /**
     * Height of the first two characters of a decoded string, measured once in init and used as
     * the text height for centring every label vertically.
     */
    private var textBounds: Rect
    private var textPaint: Paint
    private var accentPaint: Paint

    var progress: Int = 0
        set(value) {
            // Values above maxProgress are clamped, e.g. 150 with a max of 100 stores 100; values
            // at or below zero are stored as given.
            field = if (value >= maxProgress) {
                maxProgress
            } else {
                value
            }
            invalidate()
        }

    var maxProgress = 100
        set(value) {
            field = value
            invalidate()
        }

    var hideNum = true

    var showContent: String? = null

    init {
        progressBg = resources.getDrawable(R.drawable.progress_bar_bg)
        progressBar = resources.getDrawable(R.drawable.progress_bar)
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.parseColor(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        textPaint.isFakeBoldText = true
        accentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        accentPaint.color = Color.parseColor(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        accentPaint.isFakeBoldText = true
        textBounds = Rect()
        // Measured only once, so later changes to textPaint do not move the label baseline.
        textPaint.getTextBounds(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            0,
            2,
            textBounds
        )
    }

    override fun isInEditMode(): Boolean = false
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width
        val viewHeight = height

        progressBg.setBounds(0, 0, viewWidth, viewHeight)

        // A maxProgress of zero gives an empty bar instead of a division by zero. Otherwise this
        // is integer division, e.g. width 300 and progress 45 of 100 give 135 px.
        val progressWidth = if (maxProgress == 0) {
            0
        } else {
            viewWidth * progress / maxProgress
        }
        // Any non-zero progress below 10% is drawn at 10% of the width
        val drawnProgressWidth = if (progress > 0 && progress * 1.0f / maxProgress < 0.1) {
            (viewWidth * 0.1f).toInt()
        } else {
            progressWidth
        }

        // E.g. progress 5 of 100 on a 300 px view is drawn 30 px wide. With maxProgress 0 the
        // float ratio is infinite, so the width stays 0.
        progressBar.setBounds(0, 0, drawnProgressWidth, viewHeight)

        // The background is drawn first so the bar paints over it, and both labels come after.
        progressBg.draw(canvas)
        progressBar.draw(canvas)

        if (!TextUtils.isEmpty(showContent)) {
            // The x is centred and truncated to a whole pixel, e.g. width 300 and text width 61
            // give 119. The baseline is (height - text height)/2 + text height, e.g. 40 and 20
            // give 30.
            canvas.drawText(
                showContent!!,
                ((viewWidth - textPaint.measureText(showContent!!))/2).toInt().toFloat(),
                (
                        (viewHeight - textBounds.height())/2 + textBounds.height()
                        ).toFloat(),
                textPaint
            )
        }


        // This label uses the caption's position, so when both are shown they overlap.
        if (!hideNum) {
            val text = "$progress/$maxProgress"
            canvas.drawText(
                text,
                ((viewWidth - textPaint.measureText(text))/2).toInt().toFloat(),
                (
                        (viewHeight - textBounds.height())/2 + textBounds.height()
                        ).toFloat(),
                textPaint
            )
        }
    }

    fun setProgressBar(progressBarResId: Int) {
        // Ids of zero or below are ignored and the current drawable stays.
        if (progressBarResId > 0) {
            progressBar = resources.getDrawable(progressBarResId)
            invalidate()
        }
    }

    fun setProgressBg(progressBgResId: Int) {
        if (progressBgResId > 0) {
            progressBg = resources.getDrawable(progressBgResId)
            invalidate()
        }
    }
}
