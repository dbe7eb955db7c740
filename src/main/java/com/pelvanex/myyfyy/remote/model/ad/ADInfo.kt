/*
 * Holds one ad's ids, type and ADExt details, plus three integer constants in its companion
 * object.
 */
package com.pelvanex.myyfyy.remote.model.ad

import com.pelvanex.myyfyy.model.BaseVm

class ADInfo : BaseVm() {
    private var adId : String? = null
    var id : String? = null
    var type : Int = 0
    var ext : ADExt? = null
    private var apiType : Int = 0

    companion object{
        const val API = 6
        const val API_CPD = 2
        const val API_CPC = 1
    }
}
