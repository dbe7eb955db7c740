/*
 * Wraps one Int returned under the field name result.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmResultInt : BaseVm() {
    var result: Int = 0
}
