/*
 * Holds sharing details for one user: id, nickname, avatar, QR code, H5 page and background image,
 * all as nullable strings.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm
import codec.StringDecoder

/**
 * 分享信息
 */
class ShareInfo : BaseVm() {

    private var userId: String? = null
    private var nickName: String? = null
    private var userHeadImg: String? = null
    private var shareQrCode: String? = null
    private var shareH5: String? = null
    private var bgimage: String? = null

    /**
     * Joins decoded literal segments with the six fields in declaration order. Kotlin string
     * concatenation writes any null field as the text null, so an unset nickName shows as null in
     * the output.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nickName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userHeadImg + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareQrCode + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareH5 +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bgimage +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
