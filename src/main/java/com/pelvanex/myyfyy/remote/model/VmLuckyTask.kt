/*
 * One lucky task with its reward, text, state, and H5 icon and link.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmLuckyTask : BaseVm() {
    var taskId: Int = 0
    var type: Int = 0
    var gold: Int = 0
    var title: String? = null
    var desc: String? = null
    var state: Int = 0
    var h5Icon: String? = null
    var h5Jump: String? = null
    var extra: String? = null
    /**
     * Transient like the click flag in VmLucky. It stays null until assigned, separately from the
     * raw extra string.
     */
    @Transient
    var extraModel: Extra? = null

    class Extra : BaseVm() {
        var time: Int = 0
    }

}
