/*
 * Holds the result of a bind request: a success flag and an Int amount, which default to false and
 * 0.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

/**
 * 绑定师傅
 */
class VmBindMaster : BaseVm() {

    val success: Boolean = false
    val amount: Int = 0
}
