/*
 * Holds one apprentice's status, time, grade and money; only prenticeImg is public and reaches
 * Java as a plain field.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmApprenticeIndex : BaseVm() {

    private var status: Int = 0
    private var createTime: Long = 0
    private var currentGrade: Int = 0
    @JvmField
    var prenticeImg: String? = null
    private var prenticeMoney: Long = 0
    private var prenticeName: String? = null
}
