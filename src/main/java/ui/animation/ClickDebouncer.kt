package ui.animation

import android.os.SystemClock
import android.view.View

/**
 * Click listeners that ignore the clicks coming within [DEFAULT_INTERVAL] ms (or the given interval)
 * of the last one handled.
 */
object ClickDebouncer {

    const val DEFAULT_INTERVAL = 500L

    fun View.setSafeClickListener(interval: Long = DEFAULT_INTERVAL, action: (View) -> Unit) {
        var last = 0L
        setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= interval) {
                last = now
                action(v)
            }
        }
    }
}
