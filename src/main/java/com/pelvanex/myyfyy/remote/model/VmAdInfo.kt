/*
 * Describes one ad placement by channel, type, position id and position name. Its companion
 * defines shared constants for channel codes and placement names.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm
import codec.StringDecoder

class VmAdInfo : BaseVm() {
    /**
     * The channel codes run from 1 to 4, and as const values they are inlined into each caller at
     * compile time.
     */
    companion object {
        // 渠道
        const val CHANNEL_TT = 1
        const val CHANNEL_GDT = 2
        const val CHANNEL_BAIDU = 3
        const val CHANNEL_API = 4

        // 代码位名称
        @JvmField
        val PN_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_FIXED = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_POPUP = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_DOUBLE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_EXCHANGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_VIDEO_TASK = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_VIDEO_LUCKY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_VIDEO_LUCKY2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_DEFAULT_VIDEO = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_DEFAULT_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_DEFAULT_IMAGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val PN_DEFAULT_SPLASH2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Defaults to 0, which matches none of the CHANNEL_ constants until a value is set.
     */
    private var channel: Int = 0

    private var type: Int = 0

    private var posId: String? = null

    private var posName: String? = null

}
