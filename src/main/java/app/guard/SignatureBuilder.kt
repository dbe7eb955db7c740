/*
 * Builds a request token by joining the user's accessKey, the current time in milliseconds and the
 * app id, with decoded separators between them, and adding the request text when it is not blank.
 * The UTF-8 bytes are then encrypted with CipherUtils under key and Base64-encoded.
 */
package app.guard

import android.util.Base64
import client.ClientInfo
import codec.StringDecoder
import com.pelvanex.myyfyy.application.App
import crypto.CipherUtils

/**
 * 生成请求签名 token：拼接用户、时间戳与应用信息后加密并 Base64 编码
 */
object SignatureBuilder {
    @JvmField
    val key: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /** 构建 token */
    fun buildToken(request: String): String {
        val raw = StringBuilder()
            .append(App.user().accessKey)
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(ClientInfo.getInstance().getAppId())
            .apply {
                // Request text that is blank or only whitespace is left out, together with its
                // separator.
                if (request.isNotBlank()) {
                    append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    append(request)
                }
            }
            .toString()

        return try {
            val encrypted = CipherUtils.encrypt(raw.toByteArray(Charsets.UTF_8), key)
            // URL_SAFE uses - and _ instead of + and /, and NO_WRAP leaves out line breaks, so the
            // token fits on one line inside a URL or header.
            Base64.encodeToString(encrypted, Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            // An encryption failure is logged, and a fixed decoded string is returned instead of
            // throwing.
            e.printStackTrace()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
