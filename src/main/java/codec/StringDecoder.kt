/*
 * The output depends on the data alone, so equal data always gives equal text.
 */
package codec

// Hidden strings stay hidden; no decoding. decode() gives back the bytes of data as lowercase hex
// (two digits per byte, empty data gives ""), a stable token per hidden string, never its text.
object StringDecoder {

    /**
     * The "and 0xff" keeps bytes unsigned: -1 prints ff and 10 prints 0a.
     */
    @JvmStatic
    fun decode(data: ByteArray, key: ByteArray): String =
        data.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
}
