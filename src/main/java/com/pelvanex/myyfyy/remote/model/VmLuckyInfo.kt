/*
 * Result of a lucky draw: whether it won and the amount.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmLuckyInfo : BaseVm() {
    var lucky: Boolean = false
    var amount: Int = 0
}
