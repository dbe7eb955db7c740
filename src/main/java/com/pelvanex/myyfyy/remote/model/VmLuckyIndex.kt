/*
 * Lucky-card page data: the amount, ad list, card feed and card usage counters.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmLuckyIndex : BaseVm() {
    companion object {
        const val TYPE_NORMAL_CARD = 0
        const val TYPE_LOCK_CARD = 1
        const val TYPE_TASK_CARD = 2
    }

    var amount: Int = 0
    var adArr: List<Int>? = null

    var feed: List<VmLucky>? = null
    var scrapingCardNum: Int = 0
    var used: Int = 0
    var countDown: Long = 0


    class VmLucky : BaseVm() {
        var index: Int = 0
        var url: String? = null
        var type: Int = 0
        var isUnlock: Int = 0
        var num: Int = 0
        var limitNum: Int = 0
        /**
         * The backing field is marked transient, so serializers that honor that marker leave out
         * this click state. It comes back as false after being read.
         */
        @Transient
        var isClickVideoBtn: Boolean = false
    }
}
