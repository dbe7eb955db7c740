/*
 * Holds bonus page figures and reuses VmAccount.BonusDragonVo for progress, which that nested
 * class's internal visibility allows.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmBonusPageInfo : BaseVm() {

    private var bonusNum: Int = 0
    private var singleIncome: Float = 0.toFloat()
    private var count: Int = 0
    private var time: String? = null
    private var user: String? = null
    private var dragonVo: VmAccount.BonusDragonVo? = null
}
