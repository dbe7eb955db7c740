/*
 * Holds permission switches: whether Android passes, whether permission requests are delayed, and
 * two groups of per-permission flags. PermNew and ApplyPermission override equals, hashCode and
 * toString over every flag, so instances with equal flags compare equal and hash alike.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm
import codec.StringDecoder

class VmMj(
    val isAndroidPass: Boolean = false,
    var delayApplyPermission: Boolean = false,
    var permNew: PermNew = PermNew(),
    var applyPermission: ApplyPermission = ApplyPermission(),
    var goOcpcConfig: Boolean = false
) : BaseVm() {


    class PermNew(
        val location: Boolean = true,
        val phone: Boolean = true,
        val storage: Boolean = true
    ) : BaseVm() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PermNew) return false

            if (location != other.location) return false
            if (phone != other.phone) return false
            return storage == other.storage

        }

        /**
         * Folds each flag in as 1 or 0, multiplying by 31 at each step. With the all-true defaults
         * the value goes 1, 32, 993.
         */
        override fun hashCode(): Int {
            var result = if (location) 1 else 0
            result = 31 * result + if (phone) 1 else 0
            result = 31 * result + if (storage) 1 else 0
            return result
        }

        /**
         * Joins decoded labels with each flag's value and closes with a parenthesis.
         */
        override fun toString(): String {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + location +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + phone +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + storage + ")"
        }
    }

    class ApplyPermission(
        val deOcpc: Boolean = false,
        val phone: Boolean = true,
        val location: Boolean = true,
        val storage: Boolean = true
    ) : BaseVm() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ApplyPermission) return false

            if (deOcpc != other.deOcpc) return false
            if (phone != other.phone) return false
            // Location must match, and then storage decides the result.
            return if (location != other.location) false else storage == other.storage

        }

        /**
         * With the defaults, deOcpc adds 0 and the rest give 1, 32, 993. This equals a default
         * PermNew's hash, although equals rejects the other type.
         */
        override fun hashCode(): Int {
            var result = if (deOcpc) 1 else 0
            result = 31 * result + if (phone) 1 else 0
            result = 31 * result + if (location) 1 else 0
            result = 31 * result + if (storage) 1 else 0
            return result
        }

        override fun toString(): String {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deOcpc +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + phone +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + location +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + storage + ")"
        }
    }
}
