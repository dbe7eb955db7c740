/*
 * Shows a splash ad, or an insert ad in its place, and tells a PlaybackListener when playback
 * starts or ends. load first checks ConfigChecks.isRembEnabled, and if it is set, playback ends at
 * once without any request. Otherwise the weakly held activity must still exist. Strategy id 3
 * from AdConfigData switches to an InsertAdBuilder, and playback ends when that ad closes or
 * fails. Any other strategy loads a splash ad through SdkAdLoader and renders it into the
 * container, with SplashAdListener turning splash events into PlaybackListener calls.
 */
package ads

import android.app.Activity
import android.os.Handler
import android.view.ViewGroup
import com.android.base.helper.ViewHelper
import com.coohua.adsdkgroup.config.AdConfigData
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import com.coohua.adsdkgroup.model.splash.CAdSplashData
import ad.callback.PlaybackListener
import api.request.ErrorCodes
import app.common.ConfigChecks
import codec.StringDecoder
import adlistener.AdLoadListener
import adlistener.SplashAdEventListener
import callback.ResultCallback
import java.lang.ref.WeakReference

class SplashAdBuilder {

    /**
     * Held weakly so the builder does not keep the activity alive; each use calls get() again
     * because the reference may have been cleared.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var slotId: String? = null
    private var position: Int = 0
    private var container: ViewGroup? = null
    private var width: Int = 0

    private var errorCallback: ResultCallback<String>? = null
    private var loadCallback: ResultCallback<CAdSplashData<*>>? = null
    private var listener: PlaybackListener? = null
    private var splashAd: CAdSplashData<*>? = null

    fun setErrorCallback(cb: ResultCallback<String>): SplashAdBuilder {
        errorCallback = cb
        return this
    }

    fun load(): SplashAdBuilder {
        if (ConfigChecks.isRembEnabled()) {
            // The listener gets onPlayEnd right away, so the caller moves on as if an ad had
            // finished.
            listener?.onPlayEnd()
            return this
        }

        // If the activity is gone, load returns without calling any callback or the listener, so
        // the caller receives no end signal.
        if (activityRef?.get() == null) return this

        if (AdConfigData.getInstance().getStrategyId() == 3) {
            // Strategy 3 shows an insert ad instead of a splash ad
            val uiHandler = Handler(activityRef!!.get()!!.mainLooper)
            uiHandler.post {
                loadInsertAd()
            }
        } else {
            SdkAdLoader.loadSplash(
                activityRef?.get(),
                width,
                false,
                slotId,
                position,
                object : AdLoadListener<CAdSplashData<*>> {
                    override fun onAdLoad(data: CAdSplashData<*>) {
                        splashAd = data
                        loadCallback?.back(data)
                        // The splash listener is attached before renderSplash, and rendering is
                        // skipped if the activity has been cleared since the request.
                        data.setSplashAdListener(SplashAdListener(this@SplashAdBuilder))
                        activityRef?.get()?.let {
                            data.renderSplash(activityRef?.get(), container)
                        }
                    }

                    override fun onAdFail(error: String) {
                        // A splash failure reaches only errorCallback; the PlaybackListener is not
                        // told, whereas on the insert ad path a failure ends playback.
                        errorCallback?.back(error)
                    }
                })
        }
        return this
    }

    private fun loadInsertAd() {
        // Any exception while building or starting the insert ad is caught and printed, including
        // the NullPointerException from !! when the activity is gone; the PlaybackListener then
        // gets no onPlayEnd.
        try {
            // Arguments follow InsertAdBuilder.create's order: position 0,
            // ErrorCodes.errorCodeFour as posId, screen width in dp minus 60 as slotType, and 500
            // as requestType.
            InsertAdBuilder.create(
                activityRef?.get()!!,
                StringDecoder.decode(ByteArray(0), ByteArray(0)),
                0, ErrorCodes.errorCodeFour, ViewHelper.pxToDp(ViewHelper.screenWidth()) - 60, 500
            ).setLoadCallback { data -> onInsertLoaded(data) }
                .setCloseCallback { flag -> onInsertClosed(flag) }
                .setErrorCallback { msg -> onInsertFailed(msg) }
                .load()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing happens when the insert ad loads; playback ends only when that ad closes or fails.
     */
    private fun onInsertLoaded(data: CAdData<*>) {
    }

    private fun onInsertClosed(flag: Boolean?) {
        listener?.onPlayEnd()
    }

    private fun onInsertFailed(error: String) {
        listener?.onPlayEnd()
    }

    /**
     * A click reports onPlayStart, while skip, time-over and error each end playback; onAdShow is
     * ignored.
     */
    private class SplashAdListener(private val builder: SplashAdBuilder) : SplashAdEventListener {
        override fun onAdClicked() { builder.listener?.onPlayStart() }
        override fun onAdShow() {}
        override fun onAdSkip() { builder.listener?.onPlayEnd() }
        override fun onAdTimeOver() { builder.listener?.onPlayEnd() }
        override fun onError(error: String) { builder.listener?.onPlayEnd() }
    }

    companion object Factory {
        /**
         * Stores the arguments only, wrapping the activity in a WeakReference; the request starts
         * when load is called.
         */
        fun create(
            activity: Activity,
            slotId: String?,
            position: Int,
            container: ViewGroup?,
            width: Int,
            listener: PlaybackListener?
        ): SplashAdBuilder {
            val builder = SplashAdBuilder()
            builder.activityRef = WeakReference(activity)
            builder.slotId = slotId
            builder.position = position
            builder.container = container
            builder.width = width
            builder.listener = listener
            return builder
        }
    }
}
