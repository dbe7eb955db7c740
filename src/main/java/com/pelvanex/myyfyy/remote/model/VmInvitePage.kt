/*
 * Invite page data: friend counts, the rates, and the user's master.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmInvitePage : BaseVm() {
    var friendCount: Int = 0
    var validPrenticeNum: Int = 0
    var validDiscipleNum: Int = 0
    var prenticeRate: Long = 0
    var discipleRate: Long = 0
    var userRate: Long = 0
    var myMaster: Master? = null

    /**
     * Because Master is an inner class, each instance holds a reference to its enclosing
     * VmInvitePage and can only be built through one.
     */
    inner class Master : BaseVm() {
        var masterName: String? = null
        var masterImg: String? = null
        var currentGrade: Int = 0
        var yesterdayGold: Int = 0
    }
}
