/*
 * Assembles request parameters from device, config, client, user and channel sources in a map that
 * persists across calls. buildCommonParams fills that map and returns a filtered copy.
 * buildSessionParams and buildFullParams each start from that copy and add their own fields. Every
 * builder ends with headers, which drops entries that have an empty name or a null value.
 */
package com.pelvanex.myyfyy.remote.base

import android.os.Build
import androidx.collection.ArrayMap
import client.ClientInfo
import codec.StringDecoder
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.data.AppConfigRemb
import device.DeviceInfo
import app.guard.ChannelInfo
import util.StringUtils

object RequestParamsBuilder {

    /**
     * Lives for the whole process and is shared by all calls. A guarded entry is computed once and
     * reused; only the user ID key is ever removed.
     */
    private val cache = ArrayMap<String, Any>()

    /**
     * 构建基础公共参数
     */
    @JvmStatic
    fun buildCommonParams(): MutableMap<String, Any> {
        // params is the cache itself, not a copy, so every write below carries over into the next
        // call.
        val params = cache

        // 基础设备信息
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceId

        // Guarded entries are filled only when absent. A key that is present keeps its stored
        // value even if that value is null, and headers then leaves it out of every result.
        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MANUFACTURER
        }

        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            // Stored as the Int 111, not as a String.
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = 111
        }

        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().mac
        }

        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        // 渠道
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().oldChannel
        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        // 系统与应用
        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.VERSION.RELEASE
        }

        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MODEL
        }

        // clientId
        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            // The client ID is read only once. If it first comes back null, it stays null and is
            // dropped on every later call.
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ClientInfo.getInstance().getClientId()
        }

        // clientIdV2
        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ClientInfo.getInstance().getClientIdV2()
        }

        // 缺失或为空白时才重新取值
        if (!params.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ||
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] == null ||
            (params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as String).isBlank()
        ) {
            // Unlike the guarded fields above, the IMEI is fetched again on each call until a
            // non-empty value is stored. An empty result leaves the entry as it was.
            val imei = DeviceInfo.getImei()
            if (StringUtils.isNotEmpty(imei)) {
                params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = imei
            }
        }

        // 位置信息
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().location

        // 用户 ID (如果已登录)
        params.remove(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The user key was removed just above. After logout, or with an empty user ID, the key is
        // absent rather than holding the previous user's value.
        if (App.user() != null) {
            val userId = App.user().userId
            if (StringUtils.isNotEmpty(userId)) {
                params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = userId!!
            }
        }

        // 渠道
        val channel = ChannelInfo.getChannel()
        // A non-null channel is written under two keys on each call. When the channel is null,
        // values from earlier calls stay in the cache.
        if (channel != null) {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = channel
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = channel
        }

        // Returning a new filtered HashMap keeps callers from changing the shared cache.
        return headers(params)
    }

    /**
     * 构建完整会话参数 (包含 BlackBox)
     */
    @JvmStatic
    fun buildSessionParams(): MutableMap<String, Any> {
        // Works on a copy, so the blackBox entry never reaches the cache; headers drops it when it
        // is null.
        val params = HashMap(buildCommonParams())

        // blackBox
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().blackBox

        return headers(params)
    }

    /**
     * 构建【全量】参数 (Full Params)
     * 在公共参数基础上补齐设备相关字段
     */
    @JvmStatic
    fun buildFullParams(): MutableMap<String, Any> {
        val params = HashMap(buildCommonParams())

        // These five fields are read fresh on every call and replace any common entries with the
        // same keys. Any that come back null are removed by headers.
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceId
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceInfo.getImei()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().androidId
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().mac
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ClientInfo.getInstance().getOaid()

        return headers(params)
    }

    // HTTP 头不能有空名或空值：没有名称或值的项不发送
    private fun headers(params: Map<String, Any?>): MutableMap<String, Any> {
        val headers = HashMap<String, Any>()
        // Example: {a to "x", "" to "y", b to null} becomes {a to "x"}.
        for ((name, value) in params) if (name.isNotEmpty() && value != null) headers[name] = value
        return headers
    }
}
