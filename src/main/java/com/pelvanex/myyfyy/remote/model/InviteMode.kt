/*
 * Wraps a nullable list of Share items in the invite field.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class InviteMode : BaseVm() {
    private var invite: List<Share>? = null
}
