/*
 * Encrypts and decrypts strings with AES-CBC. Text is handled as UTF-8, and the string key becomes
 * 16 bytes that also serve as the IV. Cipher text is carried as Base64 without line breaks, and
 * both public functions run on the IO dispatcher.
 */
package app.author.today.core.protocol

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val utf8Charset = Charsets.UTF_8

private fun aesEncrypt(
    plainText: ByteArray,
    key: ByteArray,
    initialVector: ByteArray
): ByteArray {
    // PKCS7 padding rounds output up to whole 16-byte blocks: 5 input bytes give 16, and exactly
    // 16 give 32.
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    cipher.init(
        Cipher.ENCRYPT_MODE,
        SecretKeySpec(key, "AES"),
        IvParameterSpec(initialVector)
    )
    return cipher.doFinal(plainText)
}

private fun aesDecrypt(
    cipherText: ByteArray,
    key: ByteArray,
    initialVector: ByteArray
): ByteArray {
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    cipher.init(
        Cipher.DECRYPT_MODE,
        SecretKeySpec(key, "AES"),
        IvParameterSpec(initialVector)
    )
    // Throws if the padding does not check out, as happens with a wrong key.
    return cipher.doFinal(cipherText)
}

// Ключ из строки, дополненный нулями или обрезанный до 16 байт.
private suspend fun getKeyBytesInBackground(key: String): ByteArray {
    return withContext(Dispatchers.IO) {
        val keyBytes = ByteArray(16)
        val encoded = key.toByteArray(utf8Charset)
        // Only 16 bytes are kept, so AES-128 is used; longer UTF-8 keys lose their tail, possibly
        // mid-character.
        System.arraycopy(encoded, 0, keyBytes, 0, min(encoded.size, 16))
        keyBytes
    }
}

suspend fun encryptAES(data: String, key: String): String {
    return withContext(Dispatchers.IO) {
        val plainText = data.toByteArray(utf8Charset)
        val keyBytes = getKeyBytesInBackground(key)
        // The IV is the key bytes themselves, and decryptAES derives it the same way.
        val initialVector = keyBytes
        val cipherText = aesEncrypt(plainText, keyBytes, initialVector)
        Base64.encodeToString(cipherText, Base64.NO_WRAP)
    }
}

suspend fun decryptAES(data: String, key: String): String {
    return withContext(Dispatchers.IO) {
        val cipherText = Base64.decode(data, Base64.NO_WRAP)
        val keyBytes = getKeyBytesInBackground(key)
        val initialVector = keyBytes
        val decrypted = aesDecrypt(cipherText, keyBytes, initialVector)
        String(decrypted, utf8Charset)
    }
}
