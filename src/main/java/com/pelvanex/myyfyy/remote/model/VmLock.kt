/*
 * Lock state: a locked flag, its key and two untyped payloads.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmLock : BaseVm() {
    var locked: Boolean = false

    var lockKey: String? = null
    var gdIpRsp: Any? = null
    var installedPkgList: Any? = null
}
