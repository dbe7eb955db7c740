package com.pelvanex.myyfyy.remote.base

import android.os.Build
import androidx.collection.ArrayMap
import client.ClientInfo
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.data.AppConfigRemb
import device.DeviceInfo
import app.guard.ChannelInfo
import util.StringUtils

object RequestParamsBuilder {

    private val cache = ArrayMap<String, Any>()

    /**
     * 构建基础公共参数
     */
    @JvmStatic
    fun buildCommonParams(): MutableMap<String, Any> {
        val params = cache

        // 基础设备信息
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceId

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = Build.MANUFACTURER
        }

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = c5.a_2.a(byteArrayOf(), byteArrayOf())
        }

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = c5.a_2.a(byteArrayOf(), byteArrayOf())
        }

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = 111
        }

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = AppConfigRemb.getInstance().mac
        }

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = c5.a_2.a(byteArrayOf(), byteArrayOf())
        }

        // 渠道
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = App.configRemb().getOldChannel()
        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = c5.a_2.a(byteArrayOf(), byteArrayOf())
        }

        // 系统与应用
        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = Build.VERSION.RELEASE
        }

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = c5.a_2.a(byteArrayOf(), byteArrayOf())
        }

        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = Build.MODEL
        }

        // clientId
        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = ClientInfo.getInstance().getClientId()
        }

        // clientIdV2
        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf()))) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = ClientInfo.getInstance().getClientIdV2()
        }

        // 缺失或为空白时才重新取值
        if (!params.containsKey(c5.a_2.a(byteArrayOf(), byteArrayOf())) ||
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] == null ||
            (params[c5.a_2.a(byteArrayOf(), byteArrayOf())] as String).isBlank()
        ) {
            val imei = DeviceInfo.getImei()
            if (StringUtils.isNotEmpty(imei)) {
                params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = imei
            }
        }

        // 位置信息
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = App.configRemb().getLocation()

        // 用户 ID (如果已登录)
        if (App.user() != null) {
            val userId = App.user().userId
            if (StringUtils.isNotEmpty(userId)) {
                params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = userId!!
            }
        }

        // 渠道
        val channel = ChannelInfo.getChannel()
        if (channel != null) {
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = channel
            params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = channel
        }

        return params
    }

    /**
     * 构建完整会话参数 (包含 BlackBox)
     */
    @JvmStatic
    fun buildSessionParams(): MutableMap<String, Any> {
        val params = HashMap(buildCommonParams())

        // blackBox
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = App.configRemb().blackBox

        return params
    }

    /**
     * 构建【全量】参数 (Full Params)
     * 在公共参数基础上补齐设备相关字段
     */
    @JvmStatic
    fun buildFullParams(): MutableMap<String, Any> {
        val params = HashMap(buildCommonParams())

        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceId
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = DeviceInfo.getImei()
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = App.configRemb().getAndroidId()
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = App.configRemb().mac
        params[c5.a_2.a(byteArrayOf(), byteArrayOf())] = ClientInfo.getInstance().getOaid()

        return params
    }
}
