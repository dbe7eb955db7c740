/*
 * Holds per-install device, location and channel settings that are stored through Pref. load()
 * returns the stored instance, or a fresh one with default values. The fluent setters change
 * fields on that object in memory and return it so calls can be chained. asRememberable() then
 * hands the object to Pref.save under the key from rememberKey(). The request-related getters only
 * read their private fields, which no shown member assigns, so they return null.
 */
package com.pelvanex.myyfyy.data

import codec.StringDecoder
import com.android.base.helper.Pref

class AppConfigRemb : Pref.Rememberable {
    var lat = 0.0
    var lon = 0.0
    var deviceId = ""
    var channel = ""
    var oldChannel = ""
    var androidId = ""
    var blackBox = ""
    var mac = ""
    var isTfCheck = false

    var isLocked = false
    var ssid = "" //wifi 名称
    var isRemb = false // 审核（shenHe）开关

    // 请求与调试页用到的值；应用里没有写入它们的地方（为 null 时请求不带该参数）
    private var accessCode: String? = null
    private var authAppId: String? = null
    private var authAppKey: String? = null
    private var authSecret: String? = null
    private var key: String? = null
    private var configId: String? = null
    private var configValue: String? = null
    private var remoteKey: String? = null
    private var remoteValue: String? = null
    private var remoteStatus: String? = null

    /**
     * Joins latitude and longitude with a comma; with the defaults this gives "0.0,0.0".
     */
    val location: String
        get() {
            return "$lat,$lon"
        }

    fun asRememberable(): Pref.Rememberable {
        // Returns whatever Pref.save returns, not necessarily this object.
        return Pref.save(this)
    }

    override fun rememberKey(): String {
        // The fully qualified class name is the storage key, so moving or renaming the class
        // changes which entry load() finds.
        return AppConfigRemb::class.java.name
    }

    override fun toString(): String {
        // Interleaves decoded labels with eleven fields, from lat through ssid; isRemb and the
        // private request fields are left out.
        return "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$lat${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$lon${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$deviceId${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$channel${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$oldChannel${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$androidId${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$blackBox${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$mac${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$isTfCheck${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$isLocked${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$ssid}"
    }

    /**
     * Each setter assigns one field and returns this, e.g.
     * load().setLat(a).setLon(b).asRememberable().
     */
    fun setLon(lon: Double): AppConfigRemb {
        this.lon = lon
        return this
    }

    fun setLat(lat: Double): AppConfigRemb {
        this.lat = lat
        return this
    }

    fun setDeviceId(deviceId: String): AppConfigRemb {
        this.deviceId = deviceId
        return this
    }

    fun setChannel(channel: String): AppConfigRemb {
        this.channel = channel
        return this
    }

    fun setAndroidId(androidId: String): AppConfigRemb {
        this.androidId = androidId
        return this
    }

    fun setMac(mac: String): AppConfigRemb {
        this.mac = mac
        return this
    }

    fun setTfCheck(tfCheck: Boolean): AppConfigRemb {
        isTfCheck = tfCheck
        return this
    }

    fun setLocked(isLocked: Boolean): AppConfigRemb {
        this.isLocked = isLocked
        return this
    }

    fun setOldChannel(oldChannel: String): AppConfigRemb {
        this.oldChannel = oldChannel
        return this
    }

    fun setSsid(ssid: String): AppConfigRemb {
        this.ssid = ssid
        return this
    }

    fun setRemb(isRemb: Boolean): AppConfigRemb {
        this.isRemb = isRemb
        return this
    }

    fun accessCode() = accessCode
    fun authAppId() = authAppId
    fun authAppKey() = authAppKey
    fun authSecret() = authSecret
    /**
     * authChannel and versionChannel both return channel, so they always agree.
     */
    fun authChannel() = channel
    fun versionChannel() = channel
    fun key() = key
    fun getConfigId() = configId
    fun getConfigValue() = configValue
    fun getRemoteKey() = remoteKey
    fun getRemoteValue() = remoteValue
    fun getRemoteStatus() = remoteStatus

    companion object {
        @JvmStatic
        fun load(): AppConfigRemb {
            // When Pref.load returns null, a new instance with default values is returned instead.
            return Pref.load(AppConfigRemb::class.java) ?: AppConfigRemb()
        }
    }
}
