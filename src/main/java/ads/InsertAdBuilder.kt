/*
 * Requests an insert ad from SdkAdLoader and renders it full screen once it arrives. Load, failure
 * and close events are passed to optional callbacks. Callers get an instance from Factory.create,
 * attach callbacks with the chainable setters, then call load. The nested listener classes keep a
 * reference to the builder, so close and dislike events reach its callback fields at the moment
 * they fire.
 */
package ads

import android.app.Activity
import android.view.View
import com.android.base.helper.ViewHelper
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import adlistener.AdEventListener
import adlistener.AdLoadListener
import adlistener.DislikeCallback
import callback.ResultCallback
import java.lang.ref.WeakReference

class InsertAdBuilder {

    private var activity: Activity? = null
    private var adPage: String? = null
    private var position: Int = 0
    private var posId: Int = 0
    private var slotType: Int = 0
    private var requestType: Int = 0

    private var errorCallback: ResultCallback<String>? = null
    private var closeCallback: ResultCallback<Boolean>? = null
    private var loadCallback: ResultCallback<CAdData<*>>? = null
    private var ad: CAdData<*>? = null
    private var dislikeListener: DislikeCallback? = null

    fun setErrorCallback(cb: ResultCallback<String>): InsertAdBuilder {
        errorCallback = cb
        return this
    }

    fun setCloseCallback(cb: ResultCallback<Boolean>): InsertAdBuilder {
        closeCallback = cb
        return this
    }

    fun setLoadCallback(cb: ResultCallback<CAdData<*>>): InsertAdBuilder {
        loadCallback = cb
        return this
    }

    fun load(): InsertAdBuilder {
        // The width is the screen width in dp minus 60, and the height is 1.5 times the width
        // using integer arithmetic; on a 360 dp screen the width is 300 and the height is 3 * 300
        // / 2 = 450.
        val adWidth = ViewHelper.pxToDp(ViewHelper.screenWidth()) - 60
        val adHeight = 3 * adWidth / 2

        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(posId)
            .setGoldPostion(false)
            .setAdPage(adPage)
            .setAdWidth(adWidth)
            .setAdHeight(adHeight)
            .setPosition(position)
            .build()

        SdkAdLoader.loadInsertAd(activity, config, object : AdLoadListener<CAdData<*>> {
            override fun onAdLoad(data: CAdData<*>?) {
                // A null result is dropped without a word, so neither the load callback nor the
                // error callback fires.
                if (data == null) return
                // The load callback runs before the event listener is attached and before
                // rendering, so it receives the ad before it is shown.
                loadCallback?.back(data)
                ad = data
                // The event listener is attached before renderScreen, so it is already in place
                // when display begins.
                data.setAdEventListener(InsertAdListener(this@InsertAdBuilder))
                data.renderScreen(activity)
                data.setDislikeListener(DislikeListener(this@InsertAdBuilder))
            }

            override fun onAdFail(error: String) {
                errorCallback?.back(error)
            }
        })
        return this
    }

    /**
     * Handles only onAdClose, which reports true to the close callback; every other ad event is
     * ignored.
     */
    private class InsertAdListener(
        private val builder: InsertAdBuilder
    ) : AdEventListener {
        override fun onADStatusChanged() {}
        override fun onAdClose() {
            builder.closeCallback?.back(true)
        }
        override fun onAdSkip() {}
        override fun onAdClick(view: View?) {}
        override fun onAdShow() {}
        override fun onAdComplete() {}
        override fun onRenderFail() {}
    }

    /**
     * Passes a chosen dislike position and name on to the builder's dislikeListener field;
     * onCancel does nothing.
     */
    private class DislikeListener(
        private val builder: InsertAdBuilder
    ) : DislikeCallback {
        override fun onCancel() {}
        override fun onSelected(position: Int, name: String) {
            builder.dislikeListener?.onSelected(position, name)
        }
    }

    companion object Factory {
        /**
         * Copies the request parameters into a new builder; no request is made until load is
         * called.
         */
        fun create(
            activity: Activity,
            adPage: String?,
            position: Int,
            posId: Int,
            slotType: Int,
            requestType: Int
        ): InsertAdBuilder {
            val builder = InsertAdBuilder()
            builder.activity = WeakReference(activity).get()
            builder.adPage = adPage
            builder.position = position
            builder.posId = posId
            builder.slotType = slotType
            builder.requestType = requestType
            return builder
        }
    }
}
