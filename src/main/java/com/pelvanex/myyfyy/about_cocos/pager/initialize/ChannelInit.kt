/*
 * Drives the startup screen: it checks the lock and agreement gate, starts app services, gets an
 * access key if the user has none, loads the remote VmConf, then sends the view to the lock
 * screen, the main game or login. Control runs start or onStart → prepareLaunch → checkPermission
 * → onAgreeResult → initApp → loadAccessOrConfig → fetchAccessKey (only when no key is stored) →
 * loadVmConf → launch → onDelayed. The calls use the inherited view and disposables, which
 * ConfigContext.bindView supplies through attach. The network callbacks rejoin the chain, so
 * navigation happens only after the config request finishes or fails.
 */
package com.pelvanex.myyfyy.about_cocos.pager.initialize

import android.os.Handler
import android.os.Looper
import app.analytics.EventReporter
import app.bootstrap.Bootstrap
import app.common.ConfigChecks
import app.common.LocationHelper
import guard.ErrorReporter
import app.guard.PrefHolder
import app.sdk.SdkManager
import app.startup.AppStarter
import codec.StringDecoder
import util.StringUtils
import com.android.base.application.BaseApp
import com.android.base.helper.DeviceHelper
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

internal class ChannelInit : InitPresenter() {

    override fun start() {
        // When PrefHolder reports enabled, only the permission hint is shown and the launch chain
        // does not start here. ConfigContext.init clears this flag before it calls onStart.
        if (PrefHolder.isEnabled()) {
            view.showPermissionHint()
        } else {
            prepareLaunch()
        }
    }

    override fun onAgreeResult(install: Boolean) {
        // Settings are saved with the install flag only while the remb check is off. initApp runs
        // in both cases.
        if (!ConfigChecks.isRembEnabled()) {
            saveSettings(install)
        }
        initApp()
    }

    override fun onStart() {
        prepareLaunch()
    }

    override fun onStop() {
        // Drops the callbacks registered through LocationHelper.start in initApp.
        LocationHelper.clearCallbacks()
    }

    @Synchronized
    override fun onDelayed(delayMillis: Long, needAuth: Boolean) {
        //先判断是否执行锁定逻辑
        if (InitCheck.isLockEnabled()) {
            // The lock check comes before every other route, and the return stops any later
            // navigation.
            view.goPlant()
            return
        }
        // launch passes its init flag as needAuth. A freshly fetched key (init true) therefore
        // always goes to login. An existing key (init false) opens the main game only if it is
        // non-empty and the user is not anonymous.
        if (!needAuth && !StringUtils.isEmpty(
                App.user().accessKey
            ) && !App.isAnonymous()
        ) {
            view.goMainGame()
        } else {
            view.goLogin(false)
        }
    }

    private fun launch(init: Boolean) {
        // Reads a stored counter that defaults to 0. The same key is written back below as one
        // higher.
        val installCount = Pref.getInt(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            0
        )
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            init,
            installCount,
            VmConf.loadConfig().isShowAd,
            com.pelvanex.myyfyy.application.App.configRemb().isRemb
        )
        if (!(!init && !ConfigChecks.isRembEnabled()) || installCount < VmConf.loadConfig()
                .isShowAd || com.pelvanex.myyfyy.application.App.configRemb().isRemb
        ) {
            onDelayed(800, init)
        } else {
            onDelayed(800, init)
        }

        // The counter is written after routing has been requested. For example, the first run
        // reads 0 and stores 1.
        Pref.edit()
            .putInt(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                installCount + 1
            )
            .apply()

        EventReporter.trackString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // Main services start here only while the remb check is off.
        if (!ConfigChecks.isRembEnabled()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun prepareLaunch() {
        //准备执行启动
        Bootstrap.run()
        // Settings are saved with false first. checkPermission(true) then makes the later
        // onAgreeResult receive install = true.
        saveSettings(false)
        checkPermission(true)
    }


    private fun checkPermission(goNext: Boolean) {
        // LockPolicy turns the callback's agreement value into a yes or no. On no, the permission
        // screen is shown and the chain stops at this point.
        InitCheck.checkLock({ isAgree ->
            if (LockPolicy.allowsAccess(isAgree)) {
                onAgreeResult(goNext)
            } else {
                //显示权限提示界面
                view.applyForPermission()
            }
        })
    }

    private fun initApp() {
        AppStarter.start()
        val installCount = Pref.getInt(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

        Pref.edit()
            .putInt(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                installCount + 1
            )
            .apply()
        App.setShowLog(
            Pref.getBoolean(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                false
            )
        )

        // Skipped on first launch. Otherwise the code sends two analytics events, runs Bootstrap
        // again, posts startInitService on the main looper 3000 ms later and starts location
        // updates.
        if (!ConfigChecks.isFirstLaunch()) {
            EventReporter.trackConfigSnapshot()
            EventReporter.trackKeyedPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (DeviceHelper.isTargetDevice())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) else
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            Bootstrap.run()
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    startInitService()
                },
                3000
            )
            LocationHelper.start()
        }
        // Runs whether or not this is the first launch, so key and config loading always follow
        // initApp.
        loadAccessOrConfig()
    }

    /**
     * retry counts attempts: 0 on the first call, 1 on the single retry.
     */
    private fun fetchAccessKey(retry: Int) {
        ApiLoader.fetchAccessKey()
            .subscribe(object : BaseObserver<VmAccessKey?>(disposables) {
                override fun onSuccess(key: VmAccessKey?) {
                    // The key is stored and remembered only when present. A missing key is
                    // reported, but the config load still goes ahead with init = true.
                    key?.accessKey?.let {
                        App.user().setAccessKey(it).remember()
                    }

                    if (key == null || key.accessKey == null) {
                        reportError()
                    }
                    // only whether the keys are present is logged, never their values
                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + !StringUtils.isEmpty(com.pelvanex.myyfyy.application.App.user()
                        .accessKey) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (key?.accessKey != null))

                    //获取config
                    //fetch config
                    loadVmConf(true)
                }

                override fun onFailure(e: ApiException) {
                    // The first failure (retry 0) calls fetchAccessKey(1). A second failure
                    // reports the error and hands it to the base observer, and no config load or
                    // navigation follows. Both failures are sent to ErrorReporter with the retry
                    // number.
                    if (retry == 0) {
                        //第一次失败，重试一次
                        fetchAccessKey(1)
                    } else {
                        reportError()
                        super.onFailure(e)
                    }
                    ErrorReporter.report(
                        Exception(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + retry +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.getDisplayMessage()
                        )
                    )
                }
            })
    }

    private fun loadVmConf(init: Boolean) {
        // Success and failure both start the SDK and call launch, so navigation goes ahead even if
        // the config request fails.
        VmConfLoader.loadVmConf().subscribe(object : BaseObserver<VmConf?>(disposables) {
            override fun onSuccess(config: VmConf?) {
                config?.asRememberable()
                // The parsed shenHe switch is saved into App.configRemb(), which launch reads when
                // it decides.
                val remb = parseSwitch(config?.shenHe)
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remb)
                com.pelvanex.myyfyy.application.App.configRemb().setRemb(remb).asRememberable()
                SdkManager.startSdk()
                launch(init)
            }

            override fun onFailure(e: ApiException) {
                SdkManager.startSdk()
                launch(init)
            }
        })
    }

    private fun loadAccessOrConfig() {
        // An empty key triggers a fetch, which later passes init = true. A stored key loads the
        // config directly with init = false.
        if (StringUtils.isEmpty(com.pelvanex.myyfyy.application.App.user().accessKey)) {
            fetchAccessKey(0)
        } else {
            //已经有access key,那么可以获取config了
            loadVmConf(false)
        }
    }

    companion object {
        private fun startInitService() {
            // The !! throws if BaseApp.instance() returns null when the delayed post runs.
            InitializeService.start(BaseApp.instance()!!)
        }
    }
}
