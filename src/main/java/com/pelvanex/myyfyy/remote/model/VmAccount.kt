/*
 * Holds one user's account figures: identity strings, several Long counters that start at zero,
 * and an optional nested bonus progress object.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmAccount : BaseVm() {

    /**
     * 用户id
     */
    private var userId: String? = null
    /**
     * 昵称
     */
    private var nickName: String? = null
    /**
     * 头像地址
     */
    private var photoUrl: String? = null

    private var hashRate: Long = 0

    private var dec: Long = 0

    private var amount3: Long = 0
    /**
     * 今日金额
     */
    private var todayAmount: Long = 0

    private var goldAmount: Long = 0
    private var bonusDragonVo: BonusDragonVo? = null

    /**
     * Internal rather than private so that VmBonusPageInfo in the same module can use it; schedule
     * starts at 0.
     */
    internal class BonusDragonVo : BaseVm() {
        private var schedule: Float = 0.toFloat()
    }
}
