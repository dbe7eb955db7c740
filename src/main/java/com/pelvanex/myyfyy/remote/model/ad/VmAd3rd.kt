/*
 * Pairs an integer ret code with a nullable list of ADInfo.
 */
package com.pelvanex.myyfyy.remote.model.ad

import com.pelvanex.myyfyy.model.BaseVm

// 第三方广告
class VmAd3rd : BaseVm() {

    private var ret: Int = 0

    private var adInfo: List<ADInfo>? = null

}
