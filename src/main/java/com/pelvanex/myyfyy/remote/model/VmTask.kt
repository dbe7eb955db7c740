/*
 * A task id together with the gold it grants.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmTask : BaseVm() {
    var taskId: String? = null
    var gold: Int = 0
}
