/*
 * Holds a nullable access key and a registration flag as read-only vals that default to null and
 * false.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmAccessKey : BaseVm() {

    val accessKey: String? = null
    val isRegistered: Boolean = false
}
