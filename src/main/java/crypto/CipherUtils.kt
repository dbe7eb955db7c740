package crypto

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES 加密。
 * 密钥：key 的 UTF-8 字节取 SHA-256，得到 32 字节的 AES-256 密钥（任意长度的 key 都可用）。
 * 算法：AES/CBC/PKCS5Padding，每次随机 16 字节 IV；输出为 IV + 密文。
 */
object CipherUtils {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    @JvmStatic
    @Throws(Exception::class)
    fun encrypt(data: ByteArray, key: String): ByteArray {
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        return iv + cipher.doFinal(data)
    }
}
