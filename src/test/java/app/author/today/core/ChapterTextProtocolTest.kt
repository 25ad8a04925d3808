/*
 * Checks chapter text decryption. Text encrypted the way serverEncode describes must decrypt with
 * the key Keys derives from the same user id and uuid. Text encrypted with the internal key must
 * differ from the plain text and decrypt back to it. A key derived for another user must not yield
 * the text.
 */
package app.author.today.core

import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.decryptAES
import app.author.today.core.protocol.decryptChapterText
import app.author.today.core.protocol.encryptAES
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChapterTextProtocolTest {

    private val keys = Keys(RuntimeEnvironment.getApplication())

    /** What the API does to a chapter text: AES/CBC, key = IV = first 16 bytes of MD5 hex of "userId:uuid". */
    private fun serverEncode(plain: String, userId: Int, uuid: String): String {
        // Uppercase hex, so the key bytes are the ASCII characters of the digest, not the raw
        // digest.
        val hex = MessageDigest.getInstance("MD5").digest("$userId:$uuid".toByteArray()).joinToString("") { "%02X".format(it) }
        // The 32 hex characters are cut to 16 bytes, the AES-128 key length, and the same bytes
        // serve as the IV.
        val key = hex.toByteArray().copyOf(16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key)) }
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()))
    }

    @Test
    fun chapterTextFromTheApiDecodesWithTheReadersKeyAndStaysReadableWhenStored() = runBlocking {
        val text = "<p>Глава первая: «Начало»</p>"
        val encoded = serverEncode(text, 42, "3f2a-uuid")
        assertEquals(text, decryptChapterText(encoded, keys.getHashedUserKey(42, "3f2a-uuid")))

        val stored = encryptAES(text, keys.internalKey)
        assertNotEquals(text, stored)
        assertEquals(text, decryptAES(stored, keys.internalKey))

        // The wrong key may fail on padding and throw, or decrypt to other bytes; runCatching lets
        // either outcome pass the check below.
        val otherUser = runCatching { decryptChapterText(encoded, keys.getHashedUserKey(43, "3f2a-uuid")) }
        assertTrue(otherUser.isFailure || otherUser.getOrNull() != text)
    }
}
