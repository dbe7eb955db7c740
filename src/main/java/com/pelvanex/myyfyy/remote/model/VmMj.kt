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

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is PermNew) return false

            val pn = o as PermNew?

            if (location != pn!!.location) return false
            if (phone != pn.phone) return false
            return storage == pn.storage

        }

        override fun hashCode(): Int {
            var result = if (location) 1 else 0
            result = 31 * result + if (phone) 1 else 0
            result = 31 * result + if (storage) 1 else 0
            return result
        }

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

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is ApplyPermission) return false

            val that = o as ApplyPermission?

            if (deOcpc != that!!.deOcpc) return false
            if (phone != that.phone) return false
            return if (location != that.location) false else storage == that.storage

        }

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
