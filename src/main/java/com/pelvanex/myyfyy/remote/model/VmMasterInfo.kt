/*
 * A master's photo URL and nickname, both readable but not assignable from outside.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmMasterInfo : BaseVm() {
    var photoUrl: String = ""
        private set
    var nickName: String = ""
        private set
}
