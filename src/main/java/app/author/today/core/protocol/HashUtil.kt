/*
 * Hashes strings with MD5 or SHA-1 and renders the digest as upper-case hex, two characters per
 * byte.
 */
package app.author.today.core.protocol

import java.security.MessageDigest

fun String.md5Hex(): String = MessageDigest.getInstance("MD5").digest(toByteArray()).toHex()

fun String.sha1Hex(): String = MessageDigest.getInstance("SHA-1")
    .digest(toByteArray(Charsets.UTF_8))
    .toHex()

private val hexDigits = "0123456789ABCDEF".toCharArray()

private fun ByteArray.toHex(): String {
    val result = StringBuilder(size * 2)
    for (b in this) {
        val value = b.toInt()
        // Masking after the shift keeps sign-extended negative bytes in 0..15, so byte -1 gives F,
        // then F.
        result.append(hexDigits[(value shr 4) and 0x0F])
        result.append(hexDigits[value and 0x0F])
    }
    return result.toString()
}
