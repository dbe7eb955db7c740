/*
 * A user's profile: name, photo, mobile, creation time and two status flags.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmUserInfo : BaseVm() {
    var nickName: String? = null
    var photoUrl: String? = null
    var mobile: String? = null
    var createTime: Long = 0
    var isAnonymous: Boolean = false
    var isRestricted: Boolean = false
}
