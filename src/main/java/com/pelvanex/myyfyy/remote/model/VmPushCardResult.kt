/*
 * Outcome of pushing a card: a success flag and a message, both read-only from outside.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmPushCardResult : BaseVm() {
    var success: Boolean = false
        private set
    var message: String? = null
        private set
}
