/*
 * Drives startup for a view: start or onStart reads a device id and the OAID, runs the lock check,
 * and then either asks the view for permission or calls onAgreeResult, which runs init. init bumps
 * a stored counter and may start tracking, location and a delayed service. It then fetches an
 * access key if none is stored, and then loads the remote VmConf. Both config outcomes end in
 * finishInit, which schedules navigateNext on the shared handler 800 ms later and starts main
 * services unless the remb check is enabled. onStop clears location callbacks and every pending
 * post on that handler, so navigation that has not run yet is dropped.
 */
package com.pelvanex.myyfyy.about_cocos.pager.initialize

import app.analytics.EventReporter
import android.os.Handler
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Environment
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.check.InitCheck
import com.pelvanex.myyfyy.check.LockPolicy
import com.pelvanex.myyfyy.component.service.InitializeService
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.loader.ApiLoader
import com.pelvanex.myyfyy.remote.loader.VmConfLoader
import com.pelvanex.myyfyy.remote.model.VmAccessKey
import com.pelvanex.myyfyy.remote.model.VmConf
import app.common.ConfigChecks
import app.common.LocationHelper
import device.DeviceInfo
import device.OaidHelper
import guard.ErrorReporter
import app.guard.PrefHolder
import app.sdk.SdkManager
import app.startup.AppStarter
import util.StringUtils

class NormalInitNew : InitPresenter() {

    /**
     * Handler() with no Looper argument binds to the constructing thread's Looper, so the
     * presenter must be created on a thread that has one; onStop clears everything queued here.
     */
    private val handler = Handler()

    override fun start() {
        // With PrefHolder enabled the chain is not started here, only the hint is shown; onStart
        // is the other entry and calls initSdk unconditionally.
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
     * retry is 0 on the first request and 1 on the single retry; a second failure ends the chain
     * there, since neither loadConfig nor navigation is reached.
     */
    private fun loadAccessKey(retry: Int) {
        ApiLoader.fetchAccessKey().subscribe(object : BaseObserver<VmAccessKey?>(disposables) {
            override fun onSuccess(data: VmAccessKey?) {
                // A missing key goes to reportError, but the flow still reaches loadConfig(true),
                // so the view still navigates, always to login because isFromLogin is true.
                data?.accessKey?.let { App.user().setAccessKey(it).remember() }
                if (data?.accessKey == null) {
                    reportError()
                }
                // 凭据不写入日志，只记录是否存在
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().accessKey?.let { "***" } + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data?.accessKey?.let { "***" })
                loadConfig(true)
            }

            override fun onFailure(ex: ApiException) {
                // Trace: a first failure calls loadAccessKey(1) and sends a report with retry 0;
                // if that also fails, reportError and the base failure handling run and a second
                // report carries 1.
                if (retry == 0) {
                    loadAccessKey(1)
                } else {
                    reportError()
                    super.onFailure(ex)
                }
                ErrorReporter.report(Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + retry + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ex.displayMessage))
            }
        })
    }

    private fun loadAccessKeyOrConfig() {
        // An empty stored key forces the key request, whose success passes isFromLogin true; a
        // stored key goes to loadConfig(false), the only path where navigateNext can pick the main
        // game.
        if (StringUtils.isEmpty(App.user().accessKey)) {
            loadAccessKey(0)
        } else {
            loadConfig(false)
        }

    }

    private fun loadConfig(isFromLogin: Boolean) {
        VmConfLoader.loadVmConf().subscribe(object : BaseObserver<VmConf?>(disposables) {
            override fun onFailure(ex: ApiException) {
                // A failed config request still may start the SDK and always calls finishInit, so
                // navigation is scheduled on either outcome.
                if (!ConfigChecks.isRembEnabled()) SdkManager.startSdk()
                finishInit(isFromLogin)
            }

            override fun onSuccess(data: VmConf?) {
                data?.asRememberable()
                // parseSwitch turns shenHe into the remb flag that finishInit later reads back
                // through App.configRemb().isRemb.
                val enabled = parseSwitch(data?.shenHe)
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + enabled)
                App.configRemb().setRemb(enabled).asRememberable()
                if (!ConfigChecks.isRembEnabled()) {
                    SdkManager.startSdk()
                }
                finishInit(isFromLogin)
            }
        })
    }

    private fun finishInit(isFromLogin: Boolean) {
        // 进入主页面
        val bootCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isFromLogin, bootCount, VmConf.loadConfig().isShowAd, App.configRemb().isRemb)
        // 条件：[非登录进入] [非审核状态] [第1次是启动 或者 已开启开屏] [非审核状态]
        if (!isFromLogin && !ConfigChecks.isRembEnabled() && bootCount >= VmConf.loadConfig().isShowAd && !App.configRemb().isRemb) {
            onDelayed(800, isFromLogin)
        } else {
            onDelayed(800, isFromLogin)
        }
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), bootCount + 1).apply()
        EventReporter.trackString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // 审核状态下不启动主服务
        if (!ConfigChecks.isRembEnabled()) (BaseApp.instance() as App).startMainServices()
    }

    private fun navigateNext(isFromLogin: Boolean) {
        // 如果不是登录填写进入，判断是否已经登录，如果登录则直接进入主页面
        if (isFromLogin || StringUtils.isEmpty(App.user().displayName) || App.isAnonymous()) {
            view.goLogin(false)
        } else {
            view.goMainGame()
        }
    }

    override fun onDelayed(time: Long, isFromLogin: Boolean) {
        // Posts under the instance lock; the callback runs later on the handler's Looper, and
        // onStop cancels it if it has not run yet.
        synchronized(this) {
            handler.postDelayed({ navigateNext(isFromLogin) }, time)
        }
    }

    private fun initSdk() {
        val deviceId = DeviceInfo.getDeviceId()
        OaidHelper.init()
        // checkLock starts only once the OAID callback fires, so startup waits on OaidHelper
        // invoking it.
        OaidHelper.getOaid { oaid: String? ->
            EventReporter.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceId)
            checkLock()
        }
    }

    private fun checkLock() {
        // Whatever the callback reports, checkPermissionGranted runs next and decides from
        // InitCheck.isLockEnabled() through LockPolicy.
        InitCheck.checkLock { locked: Boolean ->
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            checkPermissionGranted()
        }
    }

    override fun onAgreeResult(isAllow: Boolean) {
        // Settings are saved with isAllow only while the remb check is off; init runs in both
        // cases.
        if (!ConfigChecks.isRembEnabled()) saveSettings(isAllow)
        init()
    }

    private fun init() {
        AppStarter.start()
        // This read passes no default, so a missing key yields whatever Pref.getInt returns by
        // default, plus 1.
        val bootCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 1
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), bootCount).apply()
        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))
        // With the lock enabled, tracking, location and the delayed service start are skipped, but
        // the key-or-config load runs on both branches.
        if (!InitCheck.isLockEnabled()) {
            EventReporter.trackConfigSnapshot()
            EventReporter.trackKeyedPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (Environment.isDebuggable()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // This posts on a new Handler rather than the field, so onStop does not cancel the
            // 3000 ms service start.
            Handler().postDelayed({ InitializeService.start(BaseApp.instance()) }, 3000)
            LocationHelper.start()
            loadAccessKeyOrConfig()
        } else {
            loadAccessKeyOrConfig()
        }
    }

    private fun checkPermissionGranted() {
        // A granted result skips the permission request and goes to onAgreeResult(false), so any
        // saved setting is false.
        handlePermission(LockPolicy.allowsAccess(InitCheck.isLockEnabled()))
    }

    private fun handlePermission(granted: Boolean) {
        if (granted) {
            onAgreeResult(false)
        } else {
            view.applyForPermission()
        }
    }

    override fun onStop() {
        // Cancels location callbacks and every pending post on the field handler, including
        // scheduled navigation.
        LocationHelper.clearCallbacks()
        handler.removeCallbacksAndMessages(null)
    }

}
