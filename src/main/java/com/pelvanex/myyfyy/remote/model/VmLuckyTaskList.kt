/*
 * A list of lucky tasks plus a config that carries a position.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmLuckyTaskList : BaseVm() {
    var taskConf: VmTaskConf? = null
    var list: List<VmLuckyTask>? = null

    class VmTaskConf : BaseVm() {
        var position: Int = 0
    }
}
