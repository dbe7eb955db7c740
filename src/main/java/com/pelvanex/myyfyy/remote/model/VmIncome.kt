/*
 * Income summary with today's amounts, per-day counts, friend list and master data. Today and
 * CountDay both split a total into prentice and disciple parts, and the master's counts reuse
 * CountDay.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmIncome : BaseVm() {
    var today: Today? = null
    var countDay: CountDay? = null
    var fixedAmount: List<Int>? = null
    var yearIncome: Long = 0
    var myContribute: Long = 0
    var friendList: List<VmApprenticeIndex>? = null
    var validFriendNum: Int = 0
    var master: VmAccount? = null
    var masterCount: CountDay? = null
    var masterValidPrentice: Int = 0

    class Today : BaseVm() {
        var total: Int = 0
        var prenticeMoney: Int = 0
        var discipleMoney: Int = 0
    }

    /**
     * Uses the same three-way split as Today, but holds counts rather than amounts, and backs both
     * countDay and masterCount.
     */
    class CountDay : BaseVm() {
        var total: Int = 0
        var prenticeCount: Int = 0
        var discipleCount: Int = 0
    }

    class Friend : BaseVm() {
        var prenticeId: Int = 0
        var masterId: Int = 0
        var status: Int = 0
        var currentGrade: Int = 0
        var yesterdayGold: Int = 0
        var createTime: Long = 0
        var updateTime: Long = 0
    }


}
