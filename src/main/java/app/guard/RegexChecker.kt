/*
 * Compiles the patterns once, when the object is initialised, and checks strings against the last
 * one compiled.
 */
package app.guard

import codec.StringDecoder
import java.util.regex.Pattern

/**
 * 正则匹配工具
 */
object RegexChecker {
    private val emailPattern: Pattern

    init {
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        emailPattern = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun matches(email: String?): Boolean {
        // find() succeeds on a match anywhere in the string, not only on a full match. A null
        // argument throws NullPointerException.
        return emailPattern.matcher(email!!).find()
    }
}
