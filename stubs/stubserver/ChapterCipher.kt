// Stand-in for the API server's side of the text protection that the app undoes in
// app.author.today.core.protocol (Keys.getHashedUserKey + decryptAES). The real per-user key comes from
// a native library that is not available; this server uses userKey() below, and the app's stand-in for
// MetaHolder.getUserKey must return the same string.
package stubserver

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ChapterCipher {

    /** Raw per-user key for a request uuid (what MetaHolder.getUserKey(context, userId, uuid) stands for). */
    fun userKey(userId: Int, uuid: String): String = "$userId:$uuid"

    /** Keys.getHashedUserKey: upper-case MD5 hex of the raw key. */
    fun hashedUserKey(userId: Int, uuid: String): String =
        MessageDigest.getInstance("MD5").digest(userKey(userId, uuid).toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02X".format(it) }

    /** ChapterTextNet.text for a reader with this user id and ChapterTextNet.key = uuid. */
    fun encode(plain: String, userId: Int, uuid: String): String = encrypt(plain, hashedUserKey(userId, uuid))

    fun decode(cipher: String, userId: Int, uuid: String): String = decrypt(cipher, hashedUserKey(userId, uuid))

    /** encryptAES: AES/CBC/PKCS7 with the key's first 16 UTF-8 bytes (zero-padded) as key and IV, Base64 without wrapping. */
    fun encrypt(plain: String, key: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.toByteArray(Charsets.UTF_8)))

    fun decrypt(data: String, key: String): String =
        String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data)), Charsets.UTF_8)

    private fun cipher(mode: Int, key: String): Cipher {
        val keyBytes = key.toByteArray(Charsets.UTF_8).copyOf(16)
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes))
        }
    }
}
