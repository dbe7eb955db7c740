/*
 * Requests an image ad and, optionally, renders it into a container with a handler for the dislike
 * control. create captures the request fields, the chainable setters attach callbacks, and load
 * passes a built config and a listener to the SDK loader. On success the ad callback gets non-null
 * data and the data is stored for destroy. When showDislike is true, the listener then attaches a
 * dislike listener and draws the ad through a renderer looked up by its render type, unless the
 * data is null or its type is 1017. On failure the container is hidden and the message is
 * reported.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import adlistener.AdLoadListener
import adlistener.DislikeCallback as DislikeListener
import app.sdk.SdkManager
import callback.ResultCallback
import com.android.base.helper.ViewHelper
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import java.lang.ref.WeakReference

class ImageAd {
    private var activity: Activity? = null
    private var adPage: String? = null
    private var position: Int = 0
    private var parentView: ViewGroup? = null
    private var posId: Int = 0
    private var adWidth: Int = 0
    private var adHeight: Int = 0
    private var failCallback: ResultCallback<String>? = null
    private var adData: CAdData<*>? = null
    /**
     * Receives dislike selections forwarded by ImageDislikeListener; while it is null, a selection
     * only hides the container.
     */
    private var listener: DislikeListener? = null
    private var adCallback: ResultCallback<CAdData<Any>>? = null


    /**
     * Destroys the stored ad only when the last load returned data with an ad entity.
     */
    fun destroy() {
        if (adData != null && adData!!.adEntity != null) {
            adData!!.destroy()
        }
    }

    fun setFailCallback(failCallback: ResultCallback<String>?): ImageAd {
        this.failCallback = failCallback
        return this
    }

    /**
     * Does nothing without a captured activity, and always returns this so calls can chain.
     */
    fun load(showDislike: Boolean): ImageAd {
        if (activity != null) {
            val config = BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)
                .setAdPage(adPage)
                .setAdWidth(adWidth)
                .setAdHeight(adHeight)
                .setPosition(position)
                .setParentView(parentView)
                .build()
            SdkAdLoader.loadImgAd(activity, config, object : AdLoadListener<CAdData<Any>> {
                override fun onAdLoad(data: CAdData<Any>?) {
                    if (adCallback != null && data != null) {
                        adCallback!!.back(data)
                    }
                    // Stored even when null, so a null result replaces any earlier data and a
                    // later destroy then does nothing.
                    adData = data
                    // Type 1017 ads still reach the callback and are stored, but get no dislike
                    // listener and are not rendered here.
                    if (data == null || data.adType == 1017) {
                        return
                    }
                    if (showDislike) {
                        // Attached before rendering, so the dislike control is already wired when
                        // the ad appears.
                        data.setDislikeListener(ImageDislikeListener(this@ImageAd))
                        if (parentView != null && activity != null) {
                            // The provider is chosen by the data's render type; when it returns
                            // null, nothing is drawn.
                            val renderer = SdkManager.getProvider(data.renderType)
                            renderer?.renderAd(data, activity!!, parentView!!)
                        }
                    }
                }

                override fun onAdFail(msg: String) {
                    ViewHelper.hide(parentView)
                    if (failCallback != null) {
                        failCallback!!.back(msg)
                    }
                }

            })
        }
        return this
    }

    fun setAdCallback(adCallback: ResultCallback<CAdData<Any>>?): ImageAd {
        this.adCallback = adCallback
        return this
    }

    companion object {
        fun create(
            context: Activity, adPage: String?, position: Int, parentView: ViewGroup?, posId: Int, adWidth: Int, adHeight: Int
        ): ImageAd {
            val imageAd = ImageAd()
            imageAd.activity = WeakReference<Activity>(context).get()
            imageAd.adPage = adPage
            imageAd.position = position
            imageAd.parentView = parentView
            imageAd.posId = posId
            imageAd.adWidth = adWidth
            imageAd.adHeight = adHeight
            return imageAd
        }
    }

    /**
     * Holds the ad it belongs to, so choosing a dislike reason hides that ad's container and then
     * forwards the position and value to the ad's listener; onCancel does nothing.
     */
    class ImageDislikeListener(private val ad: ImageAd) : DislikeListener {
        override fun onSelected(position: Int, value: String) {
            ViewHelper.hide(ad.parentView)
            if (ad.listener != null) {
                ad.listener?.onSelected(position, value)
            }
        }

        override fun onCancel() {

        }
    }

}
