/*
 * One credit record: when it was created, its amount, the owning user id and a description.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmCreditInfo : BaseVm() {
    var createTime: Long = 0
    var amount: Long = 0
    var userId: String? = null
    var description: String? = null

    companion object
}
