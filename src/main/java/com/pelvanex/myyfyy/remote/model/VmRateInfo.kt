/*
 * A total count with its list of credit records.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmRateInfo : BaseVm() {
    var rateCount: Long = 0
    var rateList: List<VmCreditInfo>? = null
}
