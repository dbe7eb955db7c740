package com.pelvanex.myyfyy.views.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvanex.myyfyy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StrokeTextViewTest {
    @Test
    fun drawsItsTextAsAStrokeInTheStyledColour() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.strokeColor, "#ff0000")
            .addAttribute(R.attr.strokeWidth, "3px")
            .build()
        val view = StrokeTextView(activity, attrs)
        view.text = "42"
        view.measure(0, 0)

        val stroke = StrokeTextView::class.java.getDeclaredField("textView")
            .apply { isAccessible = true }.get(view) as TextView
        assertEquals(Color.RED, stroke.currentTextColor)
        assertEquals(Paint.Style.STROKE, stroke.paint.style)
        assertEquals(3f, stroke.paint.strokeWidth, 0f)
        assertEquals("42", stroke.text.toString())
    }

    @Test
    fun alignedTextDrawsEveryCharacterOfAnIndentedWrappedLine() {
        val view = AlignedTextView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        val drawn = StringBuilder()
        val canvas = object : Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn.append(text) }
        }
        // the view draws a wrapped line this way; Robolectric's text layout here does not wrap, so it is called as onDraw does
        AlignedTextView::class.java.getDeclaredMethod("drawJustifiedLine", Canvas::class.java, Int::class.javaPrimitiveType,
            String::class.java, Float::class.javaPrimitiveType).apply { isAccessible = true }
            .invoke(view, canvas, 0, "  Each wrapped ", 15f)

        assertEquals("Eachwrapped", drawn.toString().replace(" ", ""))
    }
}
