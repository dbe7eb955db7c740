/*
 * Runs the same startup chain as NormalInitNew, but handles the SDK start and the lock result
 * differently. initSdk waits for the OAID; the companion's onSdkReady tracks it and runs the lock
 * check, sending an allowed result straight to onAgreeResult and any other result through
 * checkPermissionGranted. onAgreeResult leads to init, which fetches the access key when none is
 * stored and then loads VmConf. Both config outcomes call SdkManager.startSdk with no remb check
 * before finishInit. All delayed work, the 3000 ms service start and the 800 ms navigation, goes
 * through one main-Looper handler that onStop clears.
 */
package com.pelvanex.myyfyy.about_cocos.pager.initialize

import app.analytics.EventReporter
import android.os.Handler
import android.os.Looper
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Environment
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.check.InitCheck
import com.pelvanex.myyfyy.component.service.InitializeService
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.loader.ApiLoader
import com.pelvanex.myyfyy.remote.loader.VmConfLoader
import com.pelvanex.myyfyy.remote.model.VmAccessKey
import com.pelvanex.myyfyy.remote.model.VmConf
import app.common.ConfigChecks
import app.common.LocationHelper
import device.OaidHelper
import guard.ErrorReporter
import app.guard.PrefHolder
import app.sdk.SdkManager
import app.startup.AppStarter
import util.StringUtils

/**
 * OPPO 设备初始化策略。
 *
 * 与 [NormalInitNew] 相比，SDK 在配置加载完成后立即初始化。
 */
class OppoInit : InitPresenter() {

    /** 用于延迟任务的主线程 Handler */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * With PrefHolder enabled only the hint is shown and the chain does not start here; onStart
     * runs initSdk unconditionally.
     */
    override fun start() {
        if (PrefHolder.isEnabled()) {
            view.showPermissionHint()
        } else {
            initSdk()
        }
    }

    override fun onStart() {
        initSdk()
    }

    /**
     * 加载 access key。
     *
     * @param retry 0 = 原始请求，1 = 重试
     *
     * 失败时先重试一次，再次失败后调用 reportError()；每次失败都会上报异常。
     */
    private fun loadAccessKey(retry: Int) {
        ApiLoader.fetchAccessKey().subscribe(object : BaseObserver<VmAccessKey?>(
            this.disposables
        ) {
            // A null result or null accessKey is reported but not fatal: the code goes on to
            // loadConfig(true).
            override fun onSuccess(key: VmAccessKey?) {
                key?.accessKey?.let { accessKey ->
                    App.user().setAccessKey(accessKey).remember()
                }
                if (key?.accessKey == null) {
                    reportError()
                }
                // 凭据不写入日志，只记录是否存在
                Logger.log(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + App.user().accessKey?.let { "***" } + StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + key?.accessKey?.let { "***" }
                )
                // Passing true makes navigateNext pick goLogin for this run, whatever user data is
                // stored.
                loadConfig(true)
            }

            override fun onFailure(e: ApiException) {
                // Trace: retry 0 fails, loadAccessKey(1) runs and a report with 0 is sent; if the
                // retry fails too, reportError and the base handler run, a report with 1 is sent,
                // and neither a config load nor navigation follows.
                if (retry == 0) {
                    loadAccessKey(1)
                } else {
                    reportError()
                    super.onFailure(e)
                }
                ErrorReporter.report(
                    Exception(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + retry + StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + e.displayMessage
                    )
                )
            }
        })
    }

    /**
     * 拉取审核开关配置并保存，然后启动 SDK。
     *
     * 失败时同样启动 SDK。
     */
    private fun loadConfig(fromLogin: Boolean) {
        VmConfLoader.loadVmConf().subscribe(object : BaseObserver<VmConf?>(
            this
                .disposables
        ) {
            override fun onSuccess(config: VmConf?) {
                // Stored ahead of finishInit, which reads isShowAd back through
                // VmConf.loadConfig(); parseSwitch turns shenHe into the remb value finishInit
                // reads through App.configRemb().isRemb.
                config?.asRememberable()
                val remb = parseSwitch(config?.shenHe)
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remb
                )
                App.configRemb().setRemb(remb).asRememberable()
                // startSdk runs here without checking ConfigChecks.isRembEnabled(), so the SDK
                // starts whatever remb value was just saved.
                SdkManager.startSdk()
                finishInit(fromLogin)
            }

            override fun onFailure(e: ApiException) {
                // A failed config request still starts the SDK and calls finishInit, so navigation
                // is scheduled on either outcome.
                SdkManager.startSdk()
                finishInit(fromLogin)
            }
        })
    }

    /**
     * 配置加载后的最终阶段：延迟跳转下一页、累加启动计数、非审核状态下启动主服务。
     */
    private fun finishInit(fromLogin: Boolean) {
        // Read with default 0 and written back as bootCount + 1; for example, 0 on a first run
        // stores 1.
        val bootCount = Pref.getInt(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), 0
        )
        if (!fromLogin && !ConfigChecks.isRembEnabled() && bootCount >= VmConf.loadConfig().isShowAd && !App.configRemb().isRemb) {
            onDelayed(800L, fromLogin)
        } else {
            onDelayed(800L, fromLogin)
        }
        Pref.edit().putInt(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), bootCount + 1
        ).apply()
        EventReporter.trackString(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
        // Main services stay off while the remb check is enabled, even though loadConfig has
        // already started the SDK.
        if (!ConfigChecks.isRembEnabled()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    override fun onAgreeResult(isAllow: Boolean) {
        // isAllow is saved only while the remb check is off; init runs either way, and the calls
        // inside this class always pass false.
        if (!ConfigChecks.isRembEnabled()) {
            saveSettings(isAllow)
        }
        init()
    }

    override fun onStop() {
        // Clears location callbacks and every pending post on the shared handler, which here
        // covers both the 800 ms navigation and the 3000 ms InitializeService start.
        LocationHelper.clearCallbacks()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 统一的延迟跳转调度。
     */
    @Synchronized
    override fun onDelayed(delay: Long, fromLogin: Boolean) {
        // The lock is held only while posting; navigateNext runs later on the main Looper after
        // the given delay.
        handler.postDelayed(
            { this.navigateNext(fromLogin) }, delay
        )
    }

    /**
     * 根据登录状态决定下一页。
     *
     * - 从登录页返回 → 登录页
     * - 有用户名且非匿名 → 主页
     * - 其他情况 → 登录页
     */
    private fun navigateNext(fromLogin: Boolean) {
        // Only a named, non-anonymous user with fromLogin false reaches the main game; fromLogin
        // is false only via loadConfig(false), that is, when an access key was already stored.
        if (fromLogin || StringUtils.isEmpty(App.user().displayName) || App.isAnonymous()) {
            view.goLogin(false)
        } else {
            view.goMainGame()
        }
    }

    private fun init() {
        // AppStarter runs before the counter update and the log flag are applied.
        AppStarter.start()
        // Read with no default and stored after adding 1, a write separate from the one in
        // finishInit.
        val bootCount = Pref.getInt(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ) + 1
        Pref.edit().putInt(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), bootCount
        )
            .apply()
        // The log switch defaults to false, so logging stays off when nothing is stored.
        App.setShowLog(
            Pref.getBoolean(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), false
            )
        )
        // With the lock enabled, tracking, the service start and location are skipped;
        // loadAccessKeyOrConfig runs in both cases.
        if (!InitCheck.isLockEnabled()) {
            EventReporter.trackConfigSnapshot()
            EventReporter.trackKeyedPair(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                if (Environment.isDebuggable()) StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) else StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            // Posted on the field handler, so onStop within 3000 ms cancels the service start.
            handler.postDelayed(
                {
                    InitializeService.start(BaseApp.instance())
                }, 3000L
            )
            LocationHelper.start()
        }
        loadAccessKeyOrConfig()
    }

    private fun loadAccessKeyOrConfig() {
        // An empty stored key triggers the fetch, whose navigation goes to login; otherwise config
        // loads with fromLogin false.
        if (StringUtils.isEmpty(App.user().accessKey)) {
            loadAccessKey(0)
        } else {
            loadConfig(false)
        }
    }

    /**
     * 锁已开启时直接进入 init()，否则展示权限弹窗。
     */
    private fun checkPermissionGranted() {
        if (InitCheck.isLockEnabled()) {
            // false is passed as isAllow, so saveSettings stores false whenever it runs.
            onAgreeResult(false)
        } else {
            view.applyForPermission()
        }
    }

    /**
     * 锁检查未通过后的回调。
     */
    private fun onLockChecked(allowed: Boolean) {
        // checkPermissionGranted reads InitCheck.isLockEnabled() again, so that value, not the
        // callback's, picks the next step.
        checkPermissionGranted()
    }

    /**
     * 启动初始化的第一阶段：获取 OAID 后上报并检查锁。
     */
    private fun initSdk() {
        // Startup goes no further until getOaid invokes the callback; the oaid may be null, and
        // string concatenation in onSdkReady then appends the text null.
        OaidHelper.getOaid { oaid: String? ->
            onSdkReady(
                this,
                oaid
            )
        }
    }

    /**
     * Lives in the companion, so it reaches the presenter only through owner, which it uses for
     * onAgreeResult and onLockChecked.
     */
    companion object {

        /**
         * OAID 就绪时执行的副作用。
         */
        private fun onSdkReady(owner: OppoInit, oaid: String?) {
            // Report device identification
            EventReporter.trackPair(
                StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                ),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + oaid
            )
            InitCheck.checkLock { allowed: Boolean ->
                Logger.log(
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                )
                // An allowed result goes straight to onAgreeResult(false); any other result goes
                // through onLockChecked, which can still reach onAgreeResult when the lock is
                // enabled.
                if (allowed) {
                    owner.onAgreeResult(false)
                } else {
                    owner.onLockChecked(allowed)
                }
            }
        }
    }
}
