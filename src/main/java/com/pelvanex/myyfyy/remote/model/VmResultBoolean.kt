/*
 * Wraps one Boolean returned under the field name result.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmResultBoolean : BaseVm() {
    var result: Boolean = false
}
