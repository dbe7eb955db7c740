/*
 * Pairs a total count with the list of credit records behind it.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmDecInfo : BaseVm() {
    var decCount: Long = 0
    var decList: List<VmCreditInfo>? = null

}
