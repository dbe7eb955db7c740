/*
 * Sets up the third-party ad SDKs and keeps their shared user profile up to date. startSdk toggles
 * the privacy hook, initializes the ad client and the TT, GDT and KS platforms, then builds a
 * UserProperty and pushes it to ApiClient. ensureInit and refreshUser fall back to startSdk when
 * ApiClient has no context or user property yet. The two lock flags only take effect on the next
 * startSdk run. The TT success callback is what initializes StatReporter.
 */
package app.sdk

import android.content.Context
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.ApiConfig
import com.coohua.adsdkgroup.hit.UserProperty
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.check.InitCheck
import com.pelvanex.myyfyy.proxy.PrivacyHookController
import com.pelvanex.myyfyy.remote.model.VmConf
import ad.render.AdRenderer
import ad.render.NativeAdRenderer
import ad.render.TemplateAdRenderer
import app.common.ConfigChecks
import guard.ErrorReporter
import adsdk.ApiClient
import callback.InitCallback
import client.ClientInfo
import codec.StringDecoder
import debug.DebugConfig
import device.DeviceInfo
import stats.Tracker
import util.StringUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 广告 SDK 管理器
 *
 * 管理字节、广点通、快手三方广告 SDK 的初始化和用户属性更新
 *
 * 核心功能：
 * 1. startSdk() - 初始化所有广告 SDK
 * 2. refreshUser() - 更新用户信息到广告 SDK
 * 3. ensureInit() - 确保 SDK 已初始化
 * 4. getProvider() - 获取广告渲染器
 */
object SdkManager {
    /**
     * When true, it forces lockedByApi to true in the built profile. When this is true and
     * isTagThree() is also true, startSdk skips the TT and GDT init.
     */
    private var apiLockedOverride = false
    /**
     * Used as lockedByApi only when apiLockedOverride is false.
     */
    private var lockedFallback = false

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    // 三方广告平台 AppID（内置或来自远程配置）
    private val ttAppId    = if (isOnlineChannel()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else VmConf.loadConfig().androidAdIds.ttAppId
    /**
     * Like ttAppId, these ids are computed once, when the object first loads. A later change to
     * the environment or the remote config does not change them.
     */
    private val gdtAppId   = if (isOnlineChannel()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else VmConf.loadConfig().androidAdIds.gdtAppId
    private val ksAppId    = if (isOnlineChannel()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else VmConf.loadConfig().androidAdIds.ksAppId


    // 防止重复初始化
    private val initialized = AtomicBoolean(false)

    /**
     * Both values come from ApiClient. ensureInit and the re-entry guard in startSdk both depend
     * on this check.
     */
    private fun hasContextAndUser(): Boolean {
        val ctx = ApiClient.get().context
        val prop = ApiClient.get().userProperty
        return ctx != null && prop != null
    }

    /**
     * Type 3 gives a template renderer, and any other value (0, -1, 7) gives a native one. Each
     * call makes a new instance.
     */
    private fun createProvider(type: Int): AdRenderer = when (type) {
        3 -> TemplateAdRenderer()
        else -> NativeAdRenderer()
    }

    /**
     * 确保 SDK 已初始化
     *
     * 如果上下文或用户未初始化，则重新调用 startSdk()
     */
    @JvmStatic
    fun ensureInit() {
        if (!hasContextAndUser()) {
            Logger.log((StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            startSdk()
        }
    }

    /**
     * 获取广告渲染器
     *
     * @param type 广告类型：3=模板广告，其他=原生广告
     * @return 广告渲染器实例
     */
    @JvmStatic
    fun getProvider(type: Int): AdRenderer {
        return createProvider(type)
    }

    /**
     * 获取所有广告平台的 AppID
     *
     * 用于日志记录
     */
    fun getAppIds(): String {
        return ((StringDecoder.decode(byteArrayOf(), byteArrayOf())) + ttAppId + (StringDecoder.decode(byteArrayOf(), byteArrayOf())) + gdtAppId
                + (StringDecoder.decode(byteArrayOf(), byteArrayOf())) + ksAppId + "").trimIndent()
    }

    /**
     * 初始化广告 SDK（核心启动流程）
     *
     * 完整流程：
     * 1. 根据配置启动或停止隐私 Hook
     * 2. 防止重复初始化
     * 3. 初始化三方广告平台（字节、广点通、快手）
     * 4. 构建并更新用户属性对象（UserProperty）
     * 5. 读取调试开关并上报产品标识
     *
     * 调用时机：
     * - ensureInit() 在 Context/User 未初始化时调用
     * - refreshUser() 在用户属性为空时调用
     *
     */
    fun startSdk() {
        // This runs on every call, before the guard, so the hook state follows the config even
        // when init is skipped.
        if (ConfigChecks.isRembEnabled()) {
            PrivacyHookController.startHook()
        } else {
            PrivacyHookController.stopHook()
        }

        // Returns only if init has already run and ApiClient still has both a context and a user.
        // If either is missing, the full init runs again. The flag is set before the try block, so
        // it stays true even when init throws.
        if (initialized.get() && hasContextAndUser()) return
        initialized.set(true)

        Logger.log((StringDecoder.decode(byteArrayOf(), byteArrayOf())) + getAppIds())

        try {
            val oaid = DeviceInfo.getOaid()

            // 初始化所有 SDK
            ApiClient.get().initClient(
                BaseApp.instance(),
                BaseApp.instance(),
                App.configRemb().channel,
                ClientInfo.getInstance().getAppId(),
                ClientInfo.getInstance().getAppVersion(),
                App.configRemb().deviceId,
                true
            )
            // Example: isTagThree true and override true skips TT and GDT. The other three
            // combinations init both. KS is initialized in every case.
            if (!ConfigChecks.isTagThree() || !apiLockedOverride) {
                ApiClient.get().initTt(ttAppId, SdkCallback())
                ApiClient.get().initGdt(gdtAppId)
            }
            ApiClient.get().initKs(ksAppId)
            ApiClient.get().setOnlineChannel(isOnlineChannel())

            // 构建用户属性
            val property = UserProperty.Builder()
                .setAppid(ClientInfo.getInstance().getAppId())
                .setOaid(oaid)
                .setIsColdBoot(true)
                .setMac_Address(App.configRemb().mac)
                .setUserid(if (StringUtils.isNotEmpty(App.user().accessKey)) App.userId().toLongOrNull() ?: 0 else 0)
                .setActiveChannel(App.configRemb().channel)
                .setAnonymous(App.isAnonymous())
                .setFilterRegion(false)
                .setVestPackge(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setProduct(ClientInfo.getInstance().getProduct())
                .setLockedByApi(
                    if (apiLockedOverride) true else lockedFallback
                )
                .setIsLc(InitCheck.isLockEnabled())
                .setLocation(
                    arrayOf(
                        App.configRemb().lat,
                        App.configRemb().lon
                    )
                )
                .build()

            // Replaces the profile in ApiClient. refreshUser later reads back this object and
            // mutates it.
            ApiClient.get().updateUserProperty(property)

            // Reads the debug switch from preferences, defaulting to false when unset.
            DebugConfig.enabled =
                Pref.getBoolean((StringDecoder.decode(byteArrayOf(), byteArrayOf())), false)
            Tracker.track(ClientInfo.getInstance().getProduct())

        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is reported, not rethrown, so callers never see init failures.
            ErrorReporter.report(RuntimeException((StringDecoder.decode(byteArrayOf(), byteArrayOf())) + e))
        }
    }

    /**
     * True unless the API environment equals one decoded constant. It also selects built-in versus
     * remote app ids when the object loads.
     */
    fun isOnlineChannel(): Boolean {
        return !StringUtils.isEqual(ApiConfig.getEnvironment(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Only affects later startSdk runs. A profile already pushed to ApiClient keeps its old
     * lockedByApi.
     */
    fun setApiLockedOverride(locked: Boolean) {
        apiLockedOverride = locked
    }

    fun setLockedFallback(value: Boolean) {
        lockedFallback = value
    }


    /**
     * 刷新用户信息到广告 SDK
     *
     * 更新内容：
     * 1. 用户 ID（无用户凭据时为 0）
     * 2. 渠道信息
     *
     * 用户属性尚未创建时改为调用 startSdk()
     *
     */
    fun refreshUser() {
        try {
            // Lock state is refreshed before the profile is read.
            InitCheck.refreshLock()
            val property = ApiClient.get().userProperty
            // No profile yet means a full startSdk, which builds one with the user id already set.
            if (property == null) {
                startSdk()
                return
            }
            // Same rule as startSdk: an empty access key, or a non-numeric userId such as "abc",
            // gives 0.
            val uid = if (StringUtils.isNotEmpty(App.user().accessKey)) App.userId().toLongOrNull() ?: 0L else 0L
            property.setUserid(uid)
            ApiClient.get().updateUserProperty(property)
            ApiClient.get().setChannel(App.configRemb().channel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 字节跳动 SDK 初始化回调
     *
     * 初始化成功后初始化 StatReporter
     */
    class SdkCallback internal constructor() : InitCallback {
        /**
         * StatReporter is initialized only here, so it stays uninitialized whenever the TT init is
         * skipped or fails.
         */
        override fun onSuccess(isCanUseWifiState: Boolean) {
            StatReporter.initReporter(BaseApp.instance())
        }

        /**
         * Failures are ignored and nothing is retried.
         */
        override fun onFailed(msg: String?) { }
    }
}
