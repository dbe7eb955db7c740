package com.pelvanex.myyfyy.views.view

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
}
