/*
 * Provides the shared base for a launch-screen presenter: subclasses implement the lifecycle and
 * flow hooks, while this class holds the view and disposable container. It also reads a
 * per-version, per-channel boolean switch from a JSON config, saves device identifiers and reports
 * startup errors. attach must run first, because it assigns the lateinit fields before calling the
 * subclass's start.
 */
package com.pelvanex.myyfyy.about_cocos.pager.initialize

import android.os.Build

import com.alibaba.fastjson.JSONObject
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.coohua.adsdkgroup.hit.MidErType
import com.pelvanex.myyfyy.application.App

import app.startup.AppStarter

import codec.StringDecoder

import hit.HitReporter

import client.ClientInfo


import io.reactivex.disposables.CompositeDisposable

/**
 * 启动页基类
 */
abstract class InitPresenter {

    /**
     * Set only by attach, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var view: InitView

    protected lateinit var disposables: CompositeDisposable


    /**
     * 解析后台switch
     */
    fun parseSwitch(switch: JSONObject?): Boolean {
        // Stays false on null input, a missing version entry, a missing flag or any caught
        // exception.
        var config = false
        if (switch != null) {
            try {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + switch)
                val versionCode = ClientInfo.get().versionCode()
                // Looks up the entry keyed by the app's version code as a string, so version 12
                // reads switch["12"].
                if (versionCode.toString() in switch) {
                    val jsonObject = switch.getJSONObject(versionCode.toString())
                    if (jsonObject != null) {
                        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + jsonObject)
                        val channelsKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        // If the version entry has the channels key, the flag comes from the
                        // current channel's entry; otherwise it comes from a single key on the
                        // version entry.
                        val enabled: Boolean? = when {
                            channelsKey in jsonObject -> {
                                jsonObject.getJSONObject(channelsKey)?.run {
                                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + this)
                                    val channel: String = App.configRemb().channel
                                    // A channel absent from the map gives null, so config stays
                                    // false rather than falling back to the version-wide key.
                                    val channelEnabled: Boolean? = if (channel in this) getBoolean(channel) else null
                                    channelEnabled?.also {
                                        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it)
                                    }
                                }
                            }

                            else -> {
                                val key: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                (if (key in jsonObject) jsonObject.getBoolean(key) else null)?.also {
                                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it)
                                }
                            }
                        }
                        // A null result means no flag was found, and it is treated as disabled.
                        config = enabled ?: false
                    }
                }
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return config
    }


    fun attach(view: InitView, disposables: CompositeDisposable) {
        this.view = view
        this.disposables = disposables
        // start runs only after both fields are assigned, so subclasses can use them inside start.
        start()
    }

    abstract fun onStart()

    abstract fun onStop()

    abstract fun onDelayed(time: Long, fromLogin: Boolean)
    abstract fun onAgreeResult(ok: Boolean)

    protected abstract fun start()


    /**
     * 保存配置
     */
    protected fun saveSettings(enabled: Boolean) {
        // The sensors flag is applied and device info uploaded before the SSID is read.
        AppStarter.applySensorsEnabled(BaseApp.instance(), enabled)
        AppStarter.uploadDevice(BaseApp.instance())
        val ssid = AppStarter.loadSsid(BaseApp.instance())
        // Copies the MAC, device id, SSID and Android id gathered by AppStarter into the
        // remembered config in one chain.
        App.configRemb()
            .setMac(AppStarter.mac)
            .setDeviceId(AppStarter.deviceId)
            .setSsid(ssid)
            .setAndroidId(AppStarter.androidId)
            .asRememberable()
    }

    /**
     * 上报broken
     */
    fun reportError() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Any exception while collecting info or reporting is caught and printed, so the caller
        // never sees a failure.
        try {
            val errorLog: String = ClientInfo.get().info()
            // Sensors data is initialized before the report call that follows.
            AppStarter.initSensorsData()
            // The url, platform id and platform message are sent empty, and the OS release goes in
            // the gameType slot.
            HitReporter.report(
                ctx = BaseApp.instance(),
                erStage = MidErType.NmError,
                erMsg = errorLog,
                url = "",
                platformId = "",
                platformErMsg = "",
                groupId = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                gameType = Build.VERSION.RELEASE,
                originChannel = App.configRemb().channel,
                gameVers = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
