/*
 * Three display and status flags returned by an identity-card check.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmIdCardCheck : BaseVm() {
    var isShow: Boolean = false
    var isReal: Boolean = false
    var isLockShow: Boolean = false
}
