/*
 * Sends analytics events through Reporter, keyed by a fixed app key, and optionally notifies
 * AppLoader for a user. initReporter must run first; SdkManager's TT success callback triggers it.
 * It builds the Reporter config from the fields below. After logging the event, both report
 * methods contact AppLoader only when the user id is non-zero and sourceId is not empty.
 */
package app.sdk

import android.annotation.SuppressLint
import android.content.Context
import codec.StringDecoder
import report.ReportConfig
import report.Reporter
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.base.EmptyObserver
import com.pelvanex.myyfyy.remote.loader.AppLoader

/**
 * 数据上报器
 *
 * 负责初始化上报平台并上报事件
 */
object StatReporter {
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    // 上报平台 AppKey
    private var appKey: String  = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    // 上报平台 Secret
    private var secret: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    // 渠道 ID
    private var channelCode: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    // 数据源 ID
    private var sourceId = ""

    // 额外参数
    private var extraParam = ""



    /**
     * 上报事件
     *
     * @param itemId 事件类型
     * @param userId 用户 ID（为 0 时不调用加载接口）
     */
    @JvmStatic
    fun reportEvent(itemId: String, userId: Int) {
        try {
            // The event is logged before the userId check, so a userId of 0 still emits it.
            Reporter.get(appKey).onEvent(itemId)
            if (userId == 0) return
            // An empty sourceId returns here, so no AppLoader call is made.
            val uid = if (sourceId.length > 0) sourceId else return
            // The result is subscribed to with an observer that discards it.
            AppLoader.loadList(uid, userId).subscribe(EmptyObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取数据源 ID
     *
     * 用于数据上报时携带数据源标识
     *
     * @return 数据源 ID
     */
    fun getSourceId(): String {
        return sourceId
    }

    /**
     * 初始化数据上报器
     *
     * 设置 AppKey/Secret/ChannelId/SourceID 等参数并初始化上报平台
     *
     */
    @SuppressLint("CheckResult")
    fun initReporter(context: Context) {
        try {
            // The config is built from the current field values with type 1 and the channel from
            // the remote config.
            val config = ReportConfig.Builder(appKey, secret)
                .setSourceId(sourceId)
                .setType(1)
                .setChannel(App.configRemb().channel)
                .setChannelId(channelCode)
                .setExtra(extraParam)
                .build()
            // Any exception thrown during setup is caught and printed, leaving Reporter
            // uninitialized.
            Reporter.init(context, config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报事件（带状态参数）
     *
     * @param itemId 事件类型
     * @param userId 用户 ID
     * @param status 状态码
     */
    fun reportEventRange(itemId: String, userId: Int, status: Int) {
        try {
            // Unlike reportEvent, this method checks for a missing reporter before logging.
            if (Reporter.get(appKey) != null) {
                Reporter.get(appKey).onEvent(itemId)
            }
            if (userId == 0) return
            val uid = if (sourceId.length > 0) sourceId else return
            // Same gating as reportEvent: a non-zero userId and a non-empty sourceId. The status
            // is passed through to AppLoader.
            AppLoader.loadStatus(uid, userId, status).subscribe(EmptyObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
