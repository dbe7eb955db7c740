/*
 * Holds two location flags and a province and city pair, which are non-null strings, so readers
 * need no null checks.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmCity : BaseVm() {

    private var ocpc: Boolean = false
    private var province: String = ""
    private var city: String = ""
    private var limitArea: Boolean = false
}
