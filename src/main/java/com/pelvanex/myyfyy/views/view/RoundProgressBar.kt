/*
 * Draws a gauge made of a 260-degree background arc starting at 140 degrees, a progress arc from
 * the same start, five labels spaced along the arc and, if enabled, a bold percentage in the
 * centre. setProgress turns progress into an angle. A drop, or a jump of more than one, sets the
 * angle at once. A rise of exactly one animates over 1000 ms through a ValueAnimator whose updates
 * write currentAngle and invalidate. The arc rectangle and radius are computed from the width on
 * the first draw and then kept. Later size, ring width or inset changes therefore do not move the
 * arc.
 */
package com.pelvanex.myyfyy.views.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import codec.StringDecoder
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * 大圆环
 */
class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * 圆环的颜色
     */
    var circleColor: Int

    /**
     * 圆环进度的颜色
     */
    var circleProgressColor: Int

    /**
     * 进度百分比文字的颜色
     */
    var textColor: Int

    /**
     * 进度百分比文字的大小
     */
    var textSize: Float

    /**
     * 圆环的宽度
     */
    var ringWidth: Float

    /**
     * 最大进度
     */
    private var max: Int

    /**
     * 弧的当前角度
     */
    private var currentAngle = 0f
    /**
     * Sweep in degrees that max progress maps to, e.g. progress 180 of max 360 gives 180/360*260 =
     * 130 degrees.
     */
    private val arcSweep = 260
    /**
     * Used both as the label text size and as the pixel offset that pushes labels below their arc
     * point.
     */
    private val labelOffset = ViewHelper.spToPx(10)
    /**
     * onDraw reads one entry for each of the five split points, indexes 0 to 4.
     */
    private val labels : Array<String> = arrayOf() //圆弧端点的文字
    /**
     * Used as both x and y of the centre, since onDraw derives it from width alone.
     */
    private var center = 0 //圆心位置
    private var radius = 0 //半径
    private val paint = Paint() //画笔对象
    /**
     * Built on the first draw only and reused afterwards.
     */
    private var arcRect: RectF? = null //圆弧的矩形区域
    private val fillColor: Int //实心圆的填充颜色
    private val showProgressText: Boolean //大圆环内是否显示数字
    /**
     * Any value other than 0 suppresses the centre text.
     */
    private val percentMode: Int //进度文字的展示模式，为0时显示百分比
    /**
     * Inset in pixels on every side of the arc rectangle, 4dp by default, which pulls the ring in
     * from the view edge.
     */
    private var outsideWidth = 0f
    private var animator: ValueAnimator? = null

    fun getOutsideWidth(): Float {
        return outsideWidth
    }

    /**
     * Only takes effect if called before the first draw, because arcRect is kept after that.
     */
    fun setOutsideWidth(outsideWidth: Int) {
        this.outsideWidth = outsideWidth.toFloat()
    }

    @Synchronized
    fun getMax(): Int {
        return max
    }

    @Synchronized
    fun setMax(max: Int) {
        require(max >= 0) { StringDecoder.decode(byteArrayOf(), byteArrayOf()) }
        this.max = max
    }

    /**
     * 当前进度
     */
    private var progress: Int

    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    @Synchronized
    fun setProgress(value: Int) {
        require(value >= 0) { StringDecoder.decode(byteArrayOf(), byteArrayOf()) }
        val oldProgress = this.progress
        // The value is clamped to max, then mapped to an angle. For example, max 360 and progress
        // 90 give 90/360*260 = 65 degrees.
        var progress = value
        if (progress > max) {
            progress = max
        }
        if (progress <= max) {
            this.progress = progress
        }
        val angle = progress.toFloat() / max * arcSweep
        if (currentAngle != angle) {
            // Only a rise of exactly one animates. A drop or a larger jump cancels any running
            // animation and snaps straight to the target.
            if (progress < oldProgress || abs(progress - oldProgress) > 1) {
                cancelAnimator()
                setCurrentAngle(angle)
            } else {
                // While a step is still animating, its end listener is swapped for one that starts
                // the next step. Steps therefore chain instead of restarting from a half-drawn
                // angle.
                if (animator != null && animator!!.isRunning()) {
                    animator?.removeAllListeners()
                    animator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animator = null
                            // When the previous step ends, currentAngle holds its target, so the
                            // next step continues from there.
                            animateArc(currentAngle, angle, 1000)
                        }
                    })
                } else animateArc(currentAngle, angle, 1000)
            }
        }
    }

    /**
     * Listeners are removed before cancel, because cancel reports the end to them and would
     * otherwise start a chained step. Update listeners go too, so no later frame overwrites the
     * snapped angle.
     */
    private fun cancelAnimator() {
        if (animator != null) {
            animator!!.removeAllUpdateListeners()
        }
        if (animator != null) {
            animator!!.removeAllListeners()
        }
        if (animator != null) {
            animator!!.cancel()
        }
        animator = null
    }

    private fun setCurrentAngle(currentAngle: Float) {
        this.currentAngle = currentAngle
        invalidate()
    }

    /**
     * 获取圆弧端点位置
     *
     * @param distance 距离圆心的距离
     * @param drawAngle 圆的角度
     */
    fun getArcPoint(distance: Int, drawAngle: Float): FloatArray {
        // Angles run clockwise from the positive x axis, since screen y grows downward. Each
        // branch gives centre plus cos times distance for x and centre plus sin times distance for
        // y. For example, 140 degrees at distance 100 gives x = c-76.6 and y = c+64.3. Angles of
        // 360 or more fall into the last branch: 400 gives the same point as 40.
        val xy = FloatArray(2)
        val angle = Math.toRadians(drawAngle.toDouble())
        if (drawAngle < 90) {
            xy[0] = (center + cos(angle) * (distance)).toFloat()
            xy[1] = (center + sin(angle) * distance).toFloat()
        } else if (drawAngle == 90f) {
            xy[0] = center.toFloat()
            xy[1] = (center + distance).toFloat()
        } else if (drawAngle > 90 && drawAngle < 180) {
            val angle1 = Math.PI * (180 - drawAngle) / 180.0
            xy[0] = (center - cos(angle1) * distance).toFloat()
            xy[1] = (center + sin(angle1) * distance).toFloat()
        } else if (drawAngle == 180f) {
            xy[0] = (center - distance).toFloat()
            xy[1] = center.toFloat()
        } else if (drawAngle > 180 && drawAngle < 270) {
            val angle2 = Math.PI * (drawAngle - 180) / 180.0
            xy[0] = (center - cos(angle2) * distance).toFloat()
            xy[1] = (center - sin(angle2) * distance).toFloat()
        } else if (drawAngle == 270f) {
            xy[0] = center.toFloat()
            xy[1] = (center - distance).toFloat()
        } else {
            val angle3 = Math.PI * (360 - drawAngle) / 180.0
            xy[0] = (center + cos(angle3) * distance).toFloat()
            xy[1] = (center - sin(angle3) * distance).toFloat()
        }
        return xy
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        center = width / 2 // 获取圆心的x坐标
        if (arcRect == null) {
            // Half the ring width is subtracted because the stroke is centred on the path, which
            // keeps it inside the view.
            radius = (center - ringWidth / 2).toInt() // 圆环的半径
            arcRect = RectF(center - radius + outsideWidth, center - radius + outsideWidth, center + radius - outsideWidth, center + radius - outsideWidth) //圆弧的矩形区域
        }

        // A fill colour of 0 means no disc. Otherwise the disc fills the circle of radius center.
        if (fillColor != 0) {
            paint.setAntiAlias(true) //消除锯齿
            paint.setColor(fillColor)
            paint.setStyle(Paint.Style.FILL) //设置实心
            canvas.drawCircle(center.toFloat(), center.toFloat(), center.toFloat(), paint)
        }

        paint.color = circleColor // 设置圆环的颜色
        paint.style = Paint.Style.STROKE // 设置空心
        paint.strokeWidth = ringWidth // 设置圆环的宽度
        paint.isAntiAlias = true // 消除锯齿
        arcRect?.apply {
            // Starting at 140 and sweeping 260 ends at 400, which is 40 degrees. That leaves a
            // 100-degree gap centred on the bottom at 90.
            canvas.drawArc(this, (140).toFloat(), arcSweep.toFloat(), false, paint) // 画出圆环
        }


        //画当前进度
        paint.strokeWidth = ringWidth
        paint.color = circleProgressColor // 设置进度的颜色
        paint.strokeJoin = Paint.Join.ROUND // 把描边画笔绘制的线段连接处改为圆角的
        // SQUARE caps extend each end of the progress arc by half the stroke width.
        paint.strokeCap = Paint.Cap.SQUARE
        arcRect?.apply {
            canvas.drawArc(this, (140).toFloat(), currentAngle, false, paint)
        }

        //画进度的文字
        paint.textSize = labelOffset.toFloat()
        paint.style = Paint.Style.FILL
        paint.color = circleProgressColor
        val splitCount = 4 //圆弧等分数
        // With 4 splits of 65 degrees, the labels sit at 140, 205, 270, 335 and 400 degrees, on a
        // circle one ring width inside the arc radius.
        val splitAngle = arcSweep * 1.0f / splitCount
        var i = 0
        while (i <= splitCount) {
            val drawAngle = 140 + splitAngle * i
            val positions = getArcPoint((radius - ringWidth).toInt(), drawAngle)
            // 140 and 205 are left-aligned, 335 and 400 (40 after the modulo) are right-aligned,
            // and 270 at the top is centred.
            if (drawAngle % 360 > 135.0f && drawAngle % 360 < 225.0f) { //左侧
                paint.textAlign = Paint.Align.LEFT
            } else if (drawAngle % 360 >= 0.0f && drawAngle % 360 < 45.0f || drawAngle % 360 > 315.0f && drawAngle % 360 <= 360) {
                paint.textAlign = Paint.Align.RIGHT
            } else {
                paint.textAlign = Paint.Align.CENTER
            }
            // Labels 1 and 3 drop a full offset and move half an offset sideways, 1 to the left
            // and 3 to the right. The two end labels drop only half an offset.
            if (i >= 1 && i <= 3) {
                if (i == 3) {
                    canvas.drawText(labels[i], positions[0] + labelOffset / 2, positions[1] + labelOffset, paint)
                } else if (i == 1) {
                    canvas.drawText(labels[i], positions[0] - labelOffset / 2, positions[1] + labelOffset, paint)
                } else {
                    canvas.drawText(labels[i], positions[0], positions[1] + labelOffset, paint)
                }
            } else {
                canvas.drawText(labels[i], positions[0], positions[1] + labelOffset / 2, paint)
            }
            i++
        }
        //画进度百分比 进度条内容里显示
        val percent = (progress.toFloat() / max.toFloat() * 100).toInt()
        if (showProgressText && percent != 0 && percentMode == 0) {
            paint.strokeWidth = 0f
            paint.color = textColor
            paint.textSize = textSize
            paint.typeface = Typeface.DEFAULT_BOLD // 设置字体
            val textWidth = paint.measureText("$percent%") // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // The text is centred horizontally by its measured width. Adding half the text size to
            // the baseline roughly centres it vertically.
            canvas.drawText("$percent%", center - textWidth / 2, center + textSize / 2, paint) // 画出进度百分比
        }
    }

    companion object {
        /**
         * Reaches the view only through its parameter and skips invalidate when the angle has not
         * changed.
         */
        private fun updateAngle(bar: RoundProgressBar, animator: ValueAnimator) {
            val angle = animator.getAnimatedValue() as Float
            if (bar.currentAngle != angle) {
                bar.setCurrentAngle(angle)
            }
        }
    }

    @Synchronized
    private fun animateArc(startAngle: Float, angle: Float, duration: Int) {
        animator = ValueAnimator.ofFloat(startAngle, angle).setDuration(duration.toLong())
        if (animator != null) {
            animator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    updateAngle(this@RoundProgressBar, animation)
                }
            })
            animator!!.start()
        } else {
            animator = null
        }
    }

    /**
     * Defaults are max 360, progress 0, text size 25 px and ring width 10 px. A progress read here
     * is not turned into an angle, so the arc starts empty until setProgress is called.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar) //获取自定义属性和默认值
        circleColor = a.getColor(R.styleable.RoundProgressBar_rpb_e_circle_color, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        circleProgressColor = a.getColor(R.styleable.RoundProgressBar_rpb_f_circle_progress_color, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        textColor = a.getColor(R.styleable.RoundProgressBar_rpb_j_text_color, 0xFFFF5F5F.toInt())
        textSize = a.getDimension(R.styleable.RoundProgressBar_rpb_l_text_size, 25f)
        ringWidth = a.getDimension(R.styleable.RoundProgressBar_rpb_g_ring_width, 10f)
        max = a.getInteger(R.styleable.RoundProgressBar_rpb_b_max, 360)
        progress = a.getInt(R.styleable.RoundProgressBar_rpb_d_progress, 0)
        showProgressText = a.getBoolean(R.styleable.RoundProgressBar_rpb_k_show_progress_text, false)
        percentMode = a.getInt(R.styleable.RoundProgressBar_rpb_i_percent_mode, 0)
        fillColor = a.getColor(R.styleable.RoundProgressBar_rpb_a_fill_color, 0)
        outsideWidth = a.getDimension(R.styleable.RoundProgressBar_rpb_c_outside_width, ViewHelper.dpToPx(4).toFloat())
        a.recycle()
    }
}
