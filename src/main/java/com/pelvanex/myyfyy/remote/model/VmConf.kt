/*
 * Holds the app's remote configuration: ad platform ids and timeouts, display and review flags,
 * text strings and support contact values. Instances come from loadConfig. It reads the stored
 * copy through Pref.load, or builds a new object with the field defaults below, and repairs ad ids
 * and negative timeouts before returning it. Properties with private setters can be read by other
 * code but not assigned.
 */
package com.pelvanex.myyfyy.remote.model

import com.alibaba.fastjson.JSONObject
import com.android.base.helper.Pref
import com.pelvanex.myyfyy.model.BaseVmAndRemember
import codec.StringDecoder

class VmConf : BaseVmAndRemember() {
    private var company: String? = null
        private set

    var isTick: Boolean = true

    var realNameHint: Boolean = false

    /**
     * Each new instance starts with all three ad app ids filled from decoded defaults, and
     * loadConfig writes the same defaults back when a stored copy needs them.
     */
    var androidAdIds = VmAdId().also { id ->
        id.ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        id.gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        id.ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    var isShow: Boolean = false
    var adTimeout = 10
    var adV6Timeout = 3


    /**
     * 多广告间隔
     */
    var multiAdDistance: Int = 0
    var splashHotAddCount: Boolean = false
    var ttDrawAdClickChance: Boolean = false

    var hotTime = 150
    /**
     * Evaluates to 2200 (5 × 22 × 20).
     */
    var splashAdTimeOut: Long = 5 * 22 * 20 // 开屏广告超时时间
        private set

    var remote: Boolean = false
    var shenHe: JSONObject? = null
        private set
    var newUser: Boolean = true

    var lockCity: List<String> = ArrayList()

    private var friendDescription: String =
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var invitePageDescription: String =
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var realNameAuthentication: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var scanVideoLimit = 2
    var qqAndroidKey: String? = null
        private set
    var qq: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var isShowAd = 1
        private set
    var kfUrl: String = ""
        private set
    private var earnPageRule: String = ""
    private var kefuMainId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var kefuGroupId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var limitAdExposureMsg: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Read-only public view of the private company field.
     */
    val companyId: String?
        get() = company

    companion object {
        // Reads the stored config and restores defaults for missing ad ids and negative timeouts
        fun loadConfig(): VmConf {
            // When nothing is stored, a fresh VmConf with the defaults above is used, so the
            // method never returns null.
            val conf = Pref.load(VmConf::class.java) ?: VmConf()
            // All three ids are reset together whenever hasEmptyAppId reports true, not just the
            // missing one.
            if (conf.androidAdIds.hasEmptyAppId()) {
                conf.androidAdIds.ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                conf.androidAdIds.gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                conf.androidAdIds.ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // Only negative values are replaced and zero is kept, so a stored -1 becomes 10 while
            // a stored 0 stays 0.
            if (conf.adTimeout < 0) {
                conf.adTimeout = 10
            }
            if (conf.adV6Timeout < 0) {
                conf.adV6Timeout = 3
            }
            return conf
        }
    }
}
