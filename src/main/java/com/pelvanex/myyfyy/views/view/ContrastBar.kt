/*
 * Draws a horizontal progress bar. It has a rounded background across the full width, a progress
 * fill whose right end is cut on a slant, and a thin slanted stripe in gapColor just past that
 * end. onMeasure stores the measured size in barWidth and barHeight, which onDraw uses for every
 * shape, and progress1 is a fraction of that width. The view uses a software layer, and the
 * progress shapes are drawn with SRC_IN, so they appear only where the background is already
 * painted and stay inside its rounded outline.
 */
package com.pelvanex.myyfyy.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.pelvanex.myyfyy.R
import codec.StringDecoder

class ContrastBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet?=null, defStyleAttr: Int = -1) :
    View(context, attrs, defStyleAttr) {
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var progress = 0f

    /**
     * Any value is stored, but only one from 0 to 1 triggers a redraw; writing progress directly
     * never does.
     */
    var progress1: Float
        get() = progress
        set(progress) {
            this.progress = progress
            if (progress in 0f..1f) {
                invalidate()
            }
        }
    var paralleWidth = 12

    var barHeight = 0
    /**
     * The value set here is replaced by the measured height on the next onMeasure.
     */
    var barHeight1: Int
        get() = barHeight
        set(barHeight) {
            this.barHeight = barHeight
            invalidate()
        }
    private var barWidth = 0
    var radius = 50
        set(value) {
            field=value
            invalidate()
        }
    var gapColor=Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        set(value) {
            field = value
            invalidate()
        }
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    var rightPath = Path()
    var toplyingRect = RectF()
    var underlyingRect = RectF()
    var parallePath = Path()

    companion object

    /**
     * The indexed assignments on the RectFs call RectF.set(left, top, right, bottom).
     */
    protected override fun onDraw(canvas: Canvas) {
        // 绘制加载条背景
        underlyingRect[0f, 0f, barWidth.toFloat()] = barHeight.toFloat()
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), backgroundPaint)
        // 绘制加载条进度
        if (progress1 == 0f) {
            // At zero progress only the background is drawn.
            return
        }
        // After the first draw, this paint already carries the SRC_IN xfermode set below, so this
        // repaint is also composited with SRC_IN.
        progressPaint.color = backgroundPaint.color // Set progress paint color to background color
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), progressPaint)
        progressPaint.color = ContextCompat.getColor(context, R.color.kbl_3) // Progress color
        // From here, each shape is kept only where earlier drawing is opaque.
        progressPaint.xfermode = xfermode
        toplyingRect[0f, 0f, (barWidth * progress1)] = barHeight.toFloat()
        canvas.drawRoundRect(toplyingRect, radius.toFloat(), radius.toFloat(), progressPaint)

        rightPath.reset()
        // The fill end is a quadrilateral that starts 20 px inside the fill edge x and ends in a
        // slanted edge, with its bottom at x and its top at x + barHeight. With barWidth 200,
        // progress 0.5 and barHeight 20, x is 100 and the points are (80,0), (80,20), (100,20) and
        // (120,0).
        rightPath.moveTo(barWidth * progress1-20, 0f)
        rightPath.lineTo(barWidth * progress1-20, barHeight.toFloat())
        rightPath.lineTo(barWidth * progress1, barHeight.toFloat())
        rightPath.lineTo(barWidth * progress1+barHeight, 0f)
        rightPath.close()
        canvas.drawPath(rightPath, progressPaint)

        progressPaint.setColor(gapColor)
        parallePath.reset()
        // A stripe paralleWidth wide that follows the same slant. With the numbers above and width
        // 12, its corners are (120,0), (132,0), (112,20) and (100,20).
        parallePath.moveTo(barWidth * progress1+barHeight, 0f)
        parallePath.lineTo(barWidth * progress1+barHeight+paralleWidth, 0f)
        parallePath.lineTo(barWidth * progress1+paralleWidth, barHeight.toFloat())
        parallePath.lineTo(barWidth * progress1, barHeight.toFloat())
        parallePath.close()
        canvas.drawPath(parallePath, progressPaint)
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val desiredHeight = 20 // 默认高度
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        // 处理wrap_content的情况
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A wrap_content height gives the 20 px default; otherwise the spec size is used. The
            // width is always the spec size.
            height = desiredHeight
        }
        val measuredWidth = width
        val measuredHeight = if (layoutParams.width== ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            desiredHeight
        } else {
            height
        }
        barWidth = measuredWidth
        barHeight = measuredHeight
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    init {
        // 使用软件绘制图层
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        progressPaint.setTextSize(60f)
        progressPaint.setColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        backgroundPaint.setColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
    }
}
