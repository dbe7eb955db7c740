/*
 * Draws a TextView's text itself, line by line, and stretches each wrapped line across the full
 * view width. onDraw takes line breaks from the TextView's layout and moves a baseline down by a
 * height computed from the font metrics and spacing settings. Every wrapped line except the last
 * goes to drawJustifiedLine; lines ending in a newline and the last line are drawn as they are.
 * viewWidth and baselineY are reset on each onDraw and read by drawJustifiedLine, so that method
 * depends on being called from onDraw.
 */
package com.pelvanex.myyfyy.views.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelvanex.myyfyy.R

class AlignedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,defStyle:Int=0
): AppCompatTextView(context,attrs,defStyle)
{
    private var alignment = 0

    private var viewWidth = 0
    private var baselineY = 0
    private var hasAlignment = false

    init {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        attr.getBoolean(R.styleable.DefaultTextView_endMarkEnabled, false)
        // hasAlignment below depends only on whether this read returns its -1 default.
        alignment = attr.getColor(R.styleable.DefaultTextView_android_textAlignment, -1)
        attr.getDimension(R.styleable.DefaultTextView_android_lineSpacingMultiplier, 1.0f)

        attr.recycle()
        hasAlignment=alignment!=-1
        if (hasAlignment){
            typeface
        }
    }
    private fun drawJustifiedLine(canvas: Canvas, start: Int, line: String, lineWidth: Float) {
        var currentX = 0f
        // A line longer than three characters that opens with two ASCII spaces has them drawn as a
        // fixed indent that gets no extra spacing.
        val processedLine = if (hasIndent(start, line)) {
            // 绘制行首空格
            canvas.drawText("  ", 0f, baselineY.toFloat(), paint)
            currentX += StaticLayout.getDesiredWidth("  ", paint)
            line.substring(2)
        } else {
            line
        }

        // The gap count is one less than the number of characters left after any ASCII indent is
        // removed.
        val spaces = processedLine.length - 1

        // 行首的两个全角空格作为整体绘制，不参与两端对齐
        val startIndex = if (processedLine.length > 2 && processedLine[0] == '\u3000' && processedLine[1] == '\u3000') {
            val indent = processedLine.substring(0, 2)
            val indentWidth = StaticLayout.getDesiredWidth(indent, paint)
            canvas.drawText(indent, currentX, baselineY.toFloat(), paint)
            currentX += indentWidth
            2
        } else {
            0
        }
        // lineWidth is the natural width of the whole line, so the leftover width is shared per
        // gap. A 300 px view and a 280 px line of 11 characters gives 20 / 10 = 2 px after each
        // character.
        val extraSpace = (viewWidth - lineWidth) / spaces.toFloat()

        // 绘制剩余字符
        for (i in startIndex until processedLine.length) {
            val charStr = processedLine[i].toString()
            val charWidth = StaticLayout.getDesiredWidth(charStr, paint)
            canvas.drawText(charStr, currentX, baselineY.toFloat(), paint)
            currentX += charWidth + extraSpace
        }
    }

    private fun hasIndent(start: Int, line: String): Boolean {
        // 检查是否以两个空格开头
        return line.length > 3 &&
                line[0]==' ' && line[1] ==  ' '
    }

    /**
     * A wrapped line is one the layout broke without a newline at its end.
     */
    private fun isWrappedLine(line: String?): Boolean {
        return line != null && line.length != 0 && line[line.length - 1] != '\n'
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = currentTextColor
        paint.drawableState = drawableState
        viewWidth = measuredWidth
        val text = text.toString()
        // The first baseline sits one text size below the top; padding is not added.
        baselineY = 0
        baselineY=baselineY+textSize.toInt()
        val layout = layout ?: return

        val fontMetrics = paint.fontMetrics
        // A font height of 40.3 px rounds up to 41; with multiplier 1.5 and add 0 the line height
        // is 61.5, truncated to 61.
        val fontHeight = Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
        val lineHeight =(fontHeight *  layout.spacingMultiplier +  layout.spacingAdd).toInt()
        val count =  layout.lineCount

        for (i in 0 until count){
            val lineStart =  layout.getLineStart(i)
            val lineVisibleEnd =  layout.getLineEnd(i)
            val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineVisibleEnd, paint)
            val line = text.substring(lineStart, lineVisibleEnd)


            // The last line is never justified, so a paragraph's short final line keeps natural
            // spacing.
            if (i!= layout.lineCount-1){if (isWrappedLine(line)){
                drawJustifiedLine(canvas, lineStart, line, lineWidth)
            }else{
                canvas.drawText(line, 0f, baselineY.toFloat(), paint)
            }
            }else {
                canvas.drawText(line,0f, baselineY.toFloat(),paint)
            }
            baselineY+=lineHeight

        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

}
