/*
 * Thin wrappers over Glide. with() returns Glide's RequestManager for chained calls, and
 * loadBitmap decodes the url as a Bitmap into the given target, tied to the activity's lifecycle.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.SimpleTarget

/**
 * 图片加载（Glide）
 */
object ImageLoader {

    /**
     * 链式加载：with(context).load(url).placeholder/error/override(...).into(view)
     */
    @JvmStatic
    fun with(context: Context): RequestManager {
        return Glide.with(context)
    }

    /**
     * 以 Bitmap 加载到 target
     */
    @JvmStatic
    fun loadBitmap(activity: Activity, url: String?, target: SimpleTarget<Bitmap>) {
        Glide.with(activity).asBitmap().load(url).into(target)
    }
}
