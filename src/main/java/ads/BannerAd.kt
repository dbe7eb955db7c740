/*
 * Wraps a single banner ad request. The create factory captures the activity, page, position,
 * container, position id and size, and the chainable setters attach optional success and failure
 * callbacks. load builds a request config from those fields and hands it to the SDK loader with a
 * listener. On success the listener passes the ad data to the success callback and keeps it for
 * destroy; on failure it hides the container and passes the message on. The listener reads the
 * callback fields only when the SDK answers, so setters should run before that moment.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import adlistener.AdLoadListener
import app.common.ConfigChecks
import callback.ResultCallback
import com.android.base.helper.Logger
import com.android.base.helper.ViewHelper
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import java.lang.ref.WeakReference

class BannerAd {
    private var activity: Activity? = null
    private var adPage: String? = null
    private var position: Int = 0
    private var parentView: ViewGroup? = null
    private var posId: Int = 0
    private var adWidth: Int = 0
    private var adHeight: Int = 0
    private var failCallback: ResultCallback<String>? = null
    private var adData: CAdData<Any>? = null
    private var adCallback: ResultCallback<CAdData<Any>>? = null

    /**
     * Releases the ad only after a load has succeeded and its data still holds an ad entity;
     * before any successful load it does nothing.
     */
    fun destroy() {
        if (adData != null && adData!!.adEntity != null) {
            adData?.destroy()
        }
    }

    fun setFailCallback(failCallback: ResultCallback<String>?): BannerAd {
        this.failCallback = failCallback
        return this
    }

    /**
     * Sends no request when the config check reports enabled, or when no activity was captured; in
     * every case it returns this so calls can chain.
     */
    fun load(showDislike: Boolean): BannerAd {
        if (ConfigChecks.isRembEnabled()) {
            return this
        }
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
            SdkAdLoader.loadBannerAd(activity, config, object : AdLoadListener<CAdData<Any>> {
                override fun onAdLoad(data: CAdData<Any>) {
                    if (adCallback != null) {
                        adCallback?.back(data)
                    }
                    Logger.log("")
                    // Kept after the success callback has run, so that a later destroy can release
                    // this ad.
                    adData = data
                }

                override fun onAdFail(msg: String) {
                    ViewHelper.hide(parentView)
                    if (failCallback != null) {
                        failCallback?.back(msg)
                    }
                }

            })
        }
        return this
    }


    fun setAdCallback(adCallback: ResultCallback<CAdData<Any>>?): BannerAd {
        this.adCallback = adCallback
        return this
    }

    companion object {
        /**
         * All fields are set here and none change afterwards, so every later load repeats the same
         * request.
         */
        fun create(
            context: Activity,
            adPage: String?,
            position: Int,
            parentView: ViewGroup?,
            posId: Int,
            adWidth: Int,
            adHeight: Int
        ): BannerAd {
            val bannerAd = BannerAd()
            bannerAd.activity = WeakReference<Activity>(context).get()
            bannerAd.adPage = adPage
            bannerAd.position = position
            bannerAd.parentView = parentView
            bannerAd.posId = posId
            bannerAd.adWidth = adWidth
            bannerAd.adHeight = adHeight
            return bannerAd
        }
    }
}
