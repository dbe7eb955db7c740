package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Runs [onTouched] when a finger touches the view (each touch-down); the touch is not consumed, so
 * the view's own click handling goes on.
 */
class OnTouchAdapter(private val onTouched: () -> Unit) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) onTouched()
        return false
    }
}
