package api.request

import android.os.Looper
import android.util.Base64
import backend.BackendStandIn
import callback.ResultCallback
import client.ClientInfo
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.application.App
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val backend = BackendStandIn(0).start()

    @After
    fun stop() = backend.stop()

    /** The plain text of a token: AES/CBC under SHA-256 of SignatureBuilder.key, IV first, URL-safe Base64. */
    private fun open(token: String): String {
        val bytes = Base64.decode(token, Base64.URL_SAFE or Base64.NO_WRAP)
        val key = MessageDigest.getInstance("SHA-256").digest(app.guard.SignatureBuilder.key.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    @Test
    fun aSignedRequestCarriesTheTokenBuiltFromTheUserTheTimeAndTheApp() {
        ApiConfig.setBaseUrl(backend.baseUrl())
        App.user().setAccessKey("ak-7")
        val results = ArrayList<Any?>()
        val before = System.currentTimeMillis()

        ApiClient.requestData(mapOf("page" to 2), object : ResultCallback<Any?> {
            override fun back(t: Any?) { results += t }
        })
        val deadline = System.currentTimeMillis() + 20_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(1, results.size)
        assertNotNull(results[0])
        val query = URI(backend.requests().single().substringAfter(' ')).rawQuery.split('&')
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        assertEquals("2", query["page"])
        // the hidden parameter names are all "": the token is the last value put under it
        val plain = open(query.getValue(""))
        val appId = ClientInfo.getInstance().getAppId().toString()
        assertTrue(plain, plain.startsWith("ak-7") && plain.endsWith(appId))
        val time = plain.removePrefix("ak-7").removeSuffix(appId).toLong()
        assertTrue(time in before..System.currentTimeMillis())
    }
}
