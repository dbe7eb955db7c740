/*
 * Holds splash-ad data: image and click URLs, a Long countdown starting at 0, an ad id and a flag.
 */
package com.pelvanex.myyfyy.remote.model.ad

import com.pelvanex.myyfyy.model.BaseVm

class VmAdSplash : BaseVm() {
    private var imgUrl // 广告图片URL
            : String? = null
    private var clkUrl // 广告图片点击连接URL
            : String? = null
    private var countdownTime // 倒计时时间
            = 0L
    private var adId
            : String? = null
    private var showJump
            = false
}
