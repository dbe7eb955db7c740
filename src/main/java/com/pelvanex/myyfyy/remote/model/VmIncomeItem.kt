/*
 * One income entry with its total, prentice and disciple shares, two friend bonuses and its
 * creation time.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmIncomeItem : BaseVm() {
    var total: Int = 0
    var prenticeMoney: Int = 0
    var discipleMoney: Int = 0
    var friendBound: Int = 0
    var friendVideo: Int = 0
    var createTime: Long = 0
}
