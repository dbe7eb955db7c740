package util

import java.security.MessageDigest

object Util {
    /** Signature of a request value: MD5 (hex) of the value followed by the secret. */
    @JvmStatic
    fun sign(value: String, secret: String): String =
        MessageDigest.getInstance("MD5").digest((value + secret).toByteArray())
            .joinToString("") { String.format("%02x", it.toInt() and 0xff) }
}
