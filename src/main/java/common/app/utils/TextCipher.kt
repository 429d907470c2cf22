package common.app.utils

import android.util.Base64
import com.torvinor.repository.core.Const
import java.net.URLEncoder
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES under a key made from the native library's seed (Const.getEncryptSeed()), for the texts the
 * server keeps: day titles and remarks, tag names, nicknames.
 */
private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
    val key = MessageDigest.getInstance("SHA-256").digest(Const.getEncryptSeed().toByteArray()).copyOf(16)
    init(mode, SecretKeySpec(key, "AES"))
}

/** URL-safe Base64 of the encrypted text. */
fun encryptText(text: String): String =
    Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

fun decryptText(text: String): String =
    String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.URL_SAFE)))

/** URL-encodes a text for sending; encryptText's output passes unchanged. */
fun encodeText(text: String): String = URLEncoder.encode(text, "UTF-8")
