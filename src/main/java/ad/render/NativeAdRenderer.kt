/*
 * Fills a native ad layout's title, description, tag and cover from CAdData, registers the
 * container as the ad's click view, and reports the ad shown once the cover bitmap is in place.
 */
package ad.render

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.ImageLoader
import com.android.base.view.radius.RadiusTextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.coohua.adsdkgroup.model.CAdData
import com.pelvanex.myyfyy.R
import java.util.ArrayList

class NativeAdRenderer : AdRenderer() {
    override fun renderAd(adData: CAdData<Any>?, act: Activity, adGroup: ViewGroup) {
        // Bails out for missing data or a destroyed activity.
        if (adData == null || act.isDestroyed) return
        adGroup.visibility = View.VISIBLE
        val adTitle = adGroup.findViewById<TextView>(R.id.ad_view_native_title)
        val adDesc = adGroup.findViewById<TextView>(R.id.ad_view_native_desc)
        val adImage = adGroup.findViewById<ImageView>(R.id.ad_view_native_cover)
        val adTag = adGroup.findViewById<ImageView>(R.id.ad_view_native_tag)
        val btn: RadiusTextView = adGroup.findViewById(R.id.tv_native_action)

        // A null title or description shows as empty text, and the safe calls skip views that the
        // layout lacks.
        adDesc?.text = adData.desc ?: ""
        adTitle?.text = adData.title ?: ""
        adTag?.setImageResource(R.drawable.shape_ad_tag)

        adImage?.let {
            ImageLoader.loadBitmap(act, adData.imageUrl, ImageTarget(it, this))
        }
        btn.visibility = View.VISIBLE

        // The same one-item list, holding the container, is passed for both view lists.
        val list = ArrayList<View>()
        list.add(adGroup)
        adData.registerClickView(act, adGroup, list, list)
    }

    /**
     * Reports the ad shown only after the bitmap is set, so a failed cover load sends no show
     * event.
     */
    private class ImageTarget(
        private val imageView: ImageView,
        private val renderer: NativeAdRenderer
    ) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(resource)
            renderer.notifyAdShow()
        }
    }
}
