/*
 * Runs one rewarded-video request from its checks through to the video closing. A request must
 * first pass a login check and a cooldown kept in the companion's lastAdTime, which all instances
 * share. It then shows a loading dialog that cannot be cancelled, asks the SDK loader for a video
 * and posts a timeout on the main thread. Load success, load failure or the timeout each close the
 * dialog, and the loadFinished and isTimedOut flags stop the paths that lose the race from acting.
 * Set up an instance with create and the fluent setters before calling a request method.
 */
package ads

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.remote.base.EmptyObserver
import com.pelvanex.myyfyy.remote.loader.AppLoader
import com.pelvanex.myyfyy.remote.model.VmConf
import codec.StringDecoder
import api.ApiClient
import app.sdk.StatReporter
import callback.ActionCallback
import callback.ResultCallback
import ad.callback.VideoCallback
import adlistener.AdLoadListener as AdLoadCallback
import adlistener.RewardAdListener
import tracker.AdPageTracker
import java.lang.ref.WeakReference

class RewardVideoManager {
    private var position = 0
    private var requestPosId = 0
    /**
     * Cleared before each show and set by the SDK's onReward. onAdClose reads it to choose between
     * the completion path and the ecpm callback.
     */
    private var rewarded = false
    private var activity: Activity? = null

    private var successCallback: ResultCallback<CAdVideoData<*>>? = null
    private var errorCallback: ResultCallback<String>? = null
    private var ecpmCallback: ResultCallback<Int>? = null
    private var showCallback: ActionCallback? = null
    private var skipCallback: ActionCallback? = null
    private var videoListener: VideoCallback? = null

    private var adPage: String? = null
    /**
     * Set only by onTimeout while no load result has arrived. A video that loads after that is
     * dropped instead of shown.
     */
    private var isTimedOut = false
    /**
     * Set by both load callbacks. onTimeout checks it, so a timeout that fires after a result does
     * nothing.
     */
    private var loadFinished = false
    private var loadingDialog: AlertDialog? = null
    /**
     * Bound to the main looper, so the timeout and any posted showAd run on the UI thread that
     * owns the dialog.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val timeoutTask = Runnable { onTimeout() }

    fun setLoadFinished(value: Boolean) {
        loadFinished = value
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    /**
     * Together with getTimeoutTaskProperty, this lets outside code cancel the pending timeout with
     * removeCallbacks on this handler and runnable.
     */
    fun getHandlerProperty(): Handler = handler

    fun getTimeoutTaskProperty(): Runnable = timeoutTask

    fun isTimedOut(): Boolean = isTimedOut

    /**
     * Returns true after reporting through errorCallback when the user is not logged in. Callers
     * then return before checking the cooldown or loading anything.
     */
    private fun rejectIfNotLoggedIn(): Boolean {
        if (!ApiClient.getInstance().isLoggedIn()) {
            errorCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return true
        }
        return false
    }

    fun setSkipCallback(callback: ActionCallback?): RewardVideoManager {
        this.skipCallback = callback
        return this
    }

    fun setEcpmCallback(callback: ResultCallback<Int>?): RewardVideoManager {
        this.ecpmCallback = callback
        return this
    }

    fun setShowCallback(callback: ActionCallback?): RewardVideoManager {
        this.showCallback = callback
        return this
    }

    fun setErrorCallback(callback: ResultCallback<String>?): RewardVideoManager {
        this.errorCallback = callback
        return this
    }

    fun requestVideo(adid: String?): RewardVideoManager {
        if (rejectIfNotLoggedIn()) return this
        val now = System.currentTimeMillis()
        // Milliseconds since the last rewarded close. The value is shared by every instance
        // through the companion object.
        val diff = now - lastAdTime

        // Only load again once the configured interval since the last rewarded video has passed
        if (lastAdTime == 0L || diff > VmConf.loadConfig().scanVideoLimit * 1000) {
            return loadAd(null)
        } else {
            // With scanVideoLimit 30 and diff 12000 ms, the check 12000 <= 30000 skips the load,
            // and the toast shows 30 - 12 = 18 seconds left using integer division. skipCallback
            // then tells the caller that no video will play.
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (VmConf.loadConfig().scanVideoLimit - diff / 1000) + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            skipCallback?.onAction()
        }
        return this
    }

    /**
     * Uses the same cooldown gate as requestVideo. When the gate passes, it records the page and
     * runs callback before loading starts, so callback runs even if the load later fails or times
     * out.
     */
    fun requestVideoWithCallback(adpage: String?, callback: ActionCallback?): RewardVideoManager {
        if (rejectIfNotLoggedIn()) return this
        val now = System.currentTimeMillis()
        val diff = now - lastAdTime
        if (lastAdTime != 0L && diff <= VmConf.loadConfig().scanVideoLimit * 1000) {
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (VmConf.loadConfig().scanVideoLimit - diff / 1000) + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            skipCallback?.onAction()
            return this
        }
        if (adpage != null) AdPageTracker.track(adpage)
        callback?.onAction()
        return loadAd(null)
    }

    private fun loadAd(rootView: ViewGroup?): RewardVideoManager {
        // Both flags are reset on every load because an instance can be reused. A stale true would
        // drop the new video or make the new timeout do nothing.
        isTimedOut = false
        loadFinished = false
        // Without an activity no dialog is shown, but loading still goes ahead.
        activity?.let { showLoadingDialog(it) }

        val adRequestConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(requestPosId)
            .setGoldPostion(false)
            .setAdPage(adPage)
            .setPosition(position)
            .build()

        loadAdVideo(rootView, adRequestConfig)

        // The timeout is posted after the load call. If the loader answers synchronously on the
        // main thread, removeCallbacks runs before the task exists. With adTimeout 8, the task
        // then fires after 8000 ms, finds loadFinished true and does nothing.
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + VmConf.loadConfig().adTimeout)
        // Give up waiting for the ad once the configured timeout (in seconds) elapses
        handler.postDelayed(timeoutTask, VmConf.loadConfig().adTimeout * 1000L)

        return this
    }

    private fun loadAdVideo(rootView: ViewGroup?, adRequestConfig: BaseAdRequestConfig) {
        SdkAdLoader.loadVideo(activity, adRequestConfig, object : AdLoadCallback<CAdVideoData<*>> {
            override fun onAdLoad(videoData: CAdVideoData<*>?) {
                // The flags and timeout are cleared before showing. showAd runs directly on the
                // main thread or is posted there otherwise. isTimedOut is checked again when it
                // runs, so a timeout that lands in between still wins.
                loadFinished = true
                handler.removeCallbacks(timeoutTask)
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (!isTimedOut) showAd(videoData)
                } else {
                    handler.post { if (!isTimedOut) showAd(videoData) }
                }
            }

            // Closes the dialog and passes the loader's error text on unchanged.
            override fun onAdFail(error: String) {
                loadFinished = true
                handler.removeCallbacks(timeoutTask)
                dismissLoadingDialog()
                errorCallback?.back(error)
            }
        })
    }

    /**
     * Runs on the main thread after adTimeout. If no result has arrived, it marks the request
     * abandoned and reports through skipCallback, the same callback the cooldown skip uses.
     */
    private fun onTimeout() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (!loadFinished) {
            isTimedOut = true
            dismissLoadingDialog()
            skipCallback?.onAction()
        }
    }

    /**
     * Public so callers can show data they already hold. A null video reports an error instead of
     * showing anything.
     */
    fun showAd(videoData: CAdVideoData<*>?) {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        dismissLoadingDialog()
        if (videoData == null) {
            errorCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        rewarded = false
        successCallback?.back(videoData)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Only render type 1 is played here. Type 2 reports an error, and any other type returns
        // without calling any callback.
        if (videoData.getRenderType() == 1) {
            videoData.showAd(activity)
            videoData.setRewardAdListener(object : RewardAdListener {
                override fun onDownloadStart() {}
                override fun onDownloadFailed() {}
                override fun onReward() {
                    rewarded = true
                }
                override fun onAdClose() {
                    // A rewarded close passes ECPM, adid, user id and hid to videoListener,
                    // restarts the shared cooldown and sends the stat with code 6. An unrewarded
                    // close only hands the ECPM to ecpmCallback, or 0 when it is missing.
                    if (rewarded) {
                        videoListener?.videoComplete(videoData.getECPM().toInt(), videoData.getConfig().getAdid(), ApiClient.getInstance().getUserId(), videoData.getConfig().getHid() ?: "")
                        lastAdTime = System.currentTimeMillis()
                        sendClickLog(videoData.getConfig().getHid() ?: "")
                    } else {
                        ecpmCallback?.back(videoData.getECPM()?.toInt() ?: 0)
                    }
                }
                override fun onAdClick(view: View?) {}
                // Sends the stat with code 5 and then notifies showCallback.
                override fun onAdShow() {
                    sendShowLog(videoData.getConfig().getHid() ?: "")
                    showCallback?.onAction()
                }
                override fun onVideoComplete() {}
                override fun onDownloadProgress(current: Long, total: Long) {}
                override fun onInstalled() {}
                override fun onDownloadFinished() {}
            })
        } else if (videoData.getRenderType() == 2) {
            errorCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one is referenced at a time. Exceptions from
     * showing are printed, and the dialog is still stored so that dismissLoadingDialog can try to
     * close it.
     */
    fun showLoadingDialog(activity: Activity) {
        dismissLoadingDialog()
        val alertDialog = AlertDialog.Builder(activity).create()
        try {
            alertDialog.window?.setBackgroundDrawable(ColorDrawable())
            alertDialog.setCancelable(false)
            alertDialog.show()
            alertDialog.setContentView(R.layout.loading_alert)
            alertDialog.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadingDialog = alertDialog
    }

    /**
     * Clears the field even when dismiss throws. Calling it when no dialog exists does nothing.
     */
    fun dismissLoadingDialog() {
        val alertDialog = loadingDialog
        if (alertDialog != null) {
            try {
                alertDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        loadingDialog = null
    }

    /**
     * Both stat helpers send the same request and differ only in the second value of the pair: 6
     * after a rewarded close, 5 on show. runCatching swallows any exception thrown while building
     * or subscribing.
     */
    private fun sendClickLog(hid: String) {
        runCatching {
            AppLoader.loadList(StatReporter.getSourceId(), 4, Pair(hid, 6)).subscribe(EmptyObserver())
        }
    }

    private fun sendShowLog(hid: String) {
        runCatching {
            AppLoader.loadList(StatReporter.getSourceId(), 4, Pair(hid, 5)).subscribe(EmptyObserver())
        }
    }

    companion object {
        /**
         * Kept for the whole process. Zero means no rewarded video has closed yet, which lets the
         * cooldown gate pass. setLastAdTime can set or reset it from outside.
         */
        private var lastAdTime = 0L

        fun setLastAdTime(time: Long) {
            lastAdTime = time
        }

        /**
         * Fills the private fields that loadAd puts into the request, plus the listener told about
         * rewarded closes. The callbacks are still set through the fluent setters.
         */
        fun create(activity: Activity, adPage: String?, position: Int, listener: VideoCallback?, requestPosId: Int): RewardVideoManager {
            return RewardVideoManager().apply {
                setActivity(WeakReference(activity).get())
                this.adPage = adPage
                this.position = position
                this.videoListener = listener
                this.requestPosId = requestPosId
            }
        }
    }
}
