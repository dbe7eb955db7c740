/*
 * Holds one bonus list row: a picture, a name and a Float money amount that starts at 0.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmBonusListInfo : BaseVm() {

    private var picture: String? = null
    private var name: String? = null
    private var money: Float = 0.toFloat()
}
