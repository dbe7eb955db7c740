/*
 * Holds a nullable list of VmAdInfo entries and extends BaseVmAndRemember instead of BaseVm.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {
    companion object

    private var result: List<VmAdInfo>? = null

}
