/*
 * Shows full-screen rewarded video ads with a cooldown shared by every instance. create captures
 * the activity, page, position, completion listener and position id. show returns early while the
 * config check blocks, or while the cooldown runs, in which case it shows a toast and runs the
 * close callback; otherwise it may show a message and calls loadAd. loadAd passes a fresh
 * VideoAdLoadListener to the SDK. That listener shows render type 1 ads at once and attaches a
 * reward listener. Render type 2 ads and null data are reported as failures. On close after a
 * reward, the listener is notified, the cooldown restarts and a stat is reported.
 */
package ads

import android.app.Activity
import android.view.View
import ad.callback.VideoCallback
import adlistener.AdLoadListener
import adlistener.RewardAdListener
import codec.StringDecoder
import app.common.ConfigChecks
import app.info.ApiClient
import app.sdk.StatReporter
import callback.ActionCallback
import callback.ResultCallback
import util.StringUtils
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.pelvanex.myyfyy.remote.model.VmConf
import java.lang.ref.WeakReference

class VideoAd {
    var activity: Activity? = null
    private var adPage: String? = null
    private var position: Int = 0
    private var posId: Int = 0
    /**
     * Called with videoComplete only when a video is closed after a reward was granted.
     */
    private var listener: VideoCallback? = null
    private var failCallback: ResultCallback<String>? = null
    private var adCallback: ResultCallback<CAdVideoData<*>>? = null
    private var closeCallback: ActionCallback? = null

    /**
     * When true, show returns immediately without loading, toasting or running the close callback.
     */
    private val isBlocked: Boolean
        get() = if (ConfigChecks.isRembEnabled()) {
            true
        } else false

    /**
     * The config carries only the position id, page and position, with no size or container. Each
     * call creates a new listener, so its rewarded flag starts false.
     */
    private fun loadAd(): VideoAd {
        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(posId)
            .setGoldPostion(false)
            .setAdPage(adPage)
            .setPosition(position)
            .build()
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        SdkAdLoader.loadFullScreenVideo(activity, config, VideoAdLoadListener())
        return this
    }

    fun setFailCallback(failCallback: ResultCallback<String>?): VideoAd {
        this.failCallback = failCallback
        return this
    }

    fun show(msg: String?): VideoAd {
        if (isBlocked) {
            return this
        }
        val currentTimeMillis = System.currentTimeMillis()
        val waitTime = currentTimeMillis - lastShowTime
        val config = VmConf.loadConfig()
        val limit = config.scanVideoLimit
        // Too soon since the last video: tell the user how many seconds remain
        if (lastShowTime != 0L && waitTime <= limit * 1000) {
            // Whole seconds left are computed with integer division: with a limit of 30 and 12,500
            // ms elapsed, 12,500 ≤ 30,000 and the toast shows 30 − 12 = 18.
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (limit - waitTime / 1000) + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (null != closeCallback) {
                // Runs so the caller still learns that the flow ended, even though no ad was
                // shown.
                closeCallback!!.onAction()
            }
            return this
        }
        if (StringUtils.isNotEmpty(msg)) {
            ToastUtils.show(msg)
        }
        return loadAd()
    }

    fun setCloseCallback(closeCallback: ActionCallback?): VideoAd {
        this.closeCallback = closeCallback
        return this
    }

    companion object {

        /**
         * Kept in the companion, so the cooldown is shared by all instances. Only a rewarded close
         * or updateLastShowTime sets it.
         */
        private var lastShowTime: Long = 0

        fun create(
            context: Activity, adPage: String?, position: Int, listener: VideoCallback?, posId: Int
        ): VideoAd {
            val videoAd = VideoAd()
            videoAd.activity = WeakReference<Activity>(context).get()
            videoAd.adPage = adPage
            videoAd.position = position
            videoAd.listener = listener
            videoAd.posId = posId
            return videoAd
        }

        fun updateLastShowTime(time: Long) {
            lastShowTime = time
        }
    }

    inner class VideoAdLoadListener : AdLoadListener<CAdVideoData<*>?> {
        /**
         * Set by onReward and read in onAdClose; it belongs to this load's listener, so a reward
         * from an earlier video does not carry over.
         */
        private var rewarded = false

        override fun onAdLoad(data: CAdVideoData<*>?) {

            if (data == null) {
                if (failCallback != null) {
                    failCallback!!.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                return
            }
            if (adCallback != null) {
                adCallback!!.back(data)
            }
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Render type 1 is shown immediately on the captured activity, and its reward listener
            // is then attached.
            if (data.renderType == 1) {
                data.showAd(activity)
                data.setRewardAdListener(VideoRewardListener(data))
            } else if (data.renderType == 2 && failCallback != null) {
                failCallback!!.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        override fun onAdFail(msg: String) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg)
            if (failCallback != null) {
                failCallback!!.back(msg)
            }
        }

        inner class VideoRewardListener(private val data: CAdVideoData<*>) : RewardAdListener {

            override fun onReward() {
                rewarded = true
            }

            override fun onVideoComplete() {}

            override fun onAdClose() {
                if (listener != null && rewarded) {
                    // The ad's ecpm, converted with toInt, is passed as the gold amount, along
                    // with the current API token.
                    val gold = data.ecpm.toInt()
                    listener?.videoComplete(gold, 0, ApiClient.getInstance().getToken(), "")
                    // Stamped only after a rewarded close, so an unrewarded close does not start
                    // the cooldown.
                    updateLastShowTime(System.currentTimeMillis())
                    StatReporter.reportEventRange(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 4, 6)
                }
                // Runs on every close, rewarded or not, after the reward handling above.
                closeCallback?.onAction()
            }

            override fun onAdShow() {
                // Reports a stat event with range arguments 4 and 5 when the ad shows; the
                // rewarded close reports 4 and 6.
                StatReporter.reportEventRange(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 4, 5)
            }

            override fun onAdClick(clickView: View?) {}

            override fun onVideoStart() {}

            override fun onVideoPause() {}

            override fun onVideoProgress(progress: Long, secondProgress: Long) {}

            override fun onDownloadFinished() {}

            override fun onInstalled() {}
        }
    }
}
