package app.guard

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An inline image in a text (a drawable sized by its bounds, on the text's baseline).
 */
class DrawableSpan(drawable: Drawable?) : ImageSpan(drawable!!, ALIGN_BASELINE)
