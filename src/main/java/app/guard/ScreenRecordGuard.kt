/*
 * Holds the screen-record policy in memory, and a first-use time plus a hit marker in private
 * SharedPreferences. requestLimit fills the three in-memory fields from the server.
 * applyWindowFlags then sets or clears FLAG_SECURE based on them, and UriChangeObserver reads the
 * same state to decide whether to exit. Until a request succeeds, the defaults apply: checking is
 * on, the threshold is 3600 seconds and there is no hit flag.
 */
package app.guard

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import callback.RequestCallback
import client.ClientInfo
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.coohua.adsdkgroup.mid.rsp.LimitResult
import com.pelvanex.myyfyy.application.App
import device.DeviceInfo
import env.AppEnv
import request.RequestFetcher

/**
 * 录屏防护：按服务端策略设置窗口安全标志，并记录录屏相关状态
 */
object ScreenRecordGuard {

    private val prefs = BaseApp.instance().getSharedPreferences(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        Context.MODE_PRIVATE
    )

    private var enabledScreenRecord: Boolean = true
    private var usageTime: Long = 3600L
    private var hitPvFlag: Boolean = false

    /**
     * 是否已解除录屏限制：阈值不大于 0 时直接解除，否则在使用时长超过阈值且命中标记时解除
     */
    fun isLimited(): Boolean {
        // A threshold of zero or less returns true at once.
        if (usageTime <= 0) return true
        // A threshold at or above Int.MAX_VALUE always returns false.
        if (usageTime >= Int.MAX_VALUE) return false
        // With the default 3600, this becomes true only after more than an hour since the first
        // recorded time, and only when the server set hitPvFlag.
        return elapsedSeconds() > usageTime && hitPvFlag
    }

    /**
     * 请求录屏策略
     */
    fun requestLimit(callback: ResultCallback?) {
        val channel = AppEnv.channel
        RequestFetcher.fetchPolicy(
            BaseApp.instance(),
            ClientInfo.getInstance().getAppId().toString(),
            App.userId(),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            App.configRemb().getConfigId(),
            DeviceInfo.getDeviceId(),
            channel,
            channel,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            object : RequestCallback<LimitResult> {
                /**
                 * 保存录屏策略
                 */
                override fun onSuccess(data: LimitResult) {
                    // Overwrites all three policy fields before notifying the caller. Window flags
                    // change only when applyWindowFlags runs again.
                    setScreenRecordEnabled(data.enabledScreenRecordCheck)
                    setUsageTime(data.screenRecordingUsageTime.toLong())
                    setHitPvFlag(data.hitPvFlag)
                    callback?.onSuccess()
                }

                /**
                 * 请求失败时回传本地记录的命中状态
                 */
                override fun onFailed(msg: String?) {
                    // On failure the in-memory policy is left unchanged.
                    callback?.onResult(wasHitPv())
                }
            })
    }

    /**
     * 距首次记录时间的秒数
     */
    fun elapsedSeconds(): Long {
        val firstTime = prefs.getLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        // If no first time was saved, firstTime is 0 and the result is the number of seconds since
        // the epoch, which is far above any usual threshold.
        return (System.currentTimeMillis() - firstTime) / 1000
    }

    /**
     * 是否开启录屏检测
     */
    fun isScreenRecordEnabled(): Boolean = enabledScreenRecord

    /**
     * 本地是否已记录命中
     */
    fun wasHitPv(): Boolean {
        return prefs.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
    }

    /**
     * 仅在尚未记录时保存首次时间
     */
    fun recordFirstTime(now: Long) {
        val firstTime = prefs.getLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1)
        // A stored value of 0 or less, including the -1 default when nothing is stored, counts as
        // unset. Once a time is saved, later calls keep it.
        if (firstTime <= 0) prefs.edit().putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), now).apply()
    }

    fun setScreenRecordEnabled(value: Boolean) {
        enabledScreenRecord = value
    }

    fun setHitPvFlag(value: Boolean) {
        hitPvFlag = value
    }

    /**
     * 在本地记录命中
     */
    fun markHitPv() {
        prefs.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).apply()
    }

    fun setUsageTime(value: Long) {
        usageTime = value
    }

    /**
     * 根据策略设置或清除窗口的 FLAG_SECURE
     */
    fun applyWindowFlags(activity: Activity) {
        // FLAG_SECURE blocks screenshots and recordings of the window. It is set only while
        // checking is enabled and isLimited returns false.
        if (enabledScreenRecord && !isLimited()) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
