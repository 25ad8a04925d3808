package app.author.today.core.protocol

/**
 * The chapter-text scheme shared with the API: a chapter text is Base64 (no wrapping) of
 * AES/CBC/PKCS7 over its UTF-8 bytes, key and IV both being the first 16 UTF-8 bytes (zero-padded)
 * of the key string ([decryptAES]). Texts from the API use [Keys.getHashedUserKey] of the reader's
 * user id and the chapter's `key`; chunks stored on the device use [Keys.internalKey].
 */
suspend fun decryptChapterText(text: String, keyToDecryption: String): String = decryptAES(text, keyToDecryption)

/**
 * Same as decryptChapterText, with the same key rules.
 */
suspend fun decrypt(text: String, key: String): String = decryptChapterText(text, key)

suspend fun decryptWithKey(text: String, key: String): String = decryptChapterText(text, key)

/**
 * Calls the two-argument encryptAES, not itself. Its output can be read back by decryptChapterText
 * with the same key.
 */
suspend fun String.encryptAES(key: String): String = encryptAES(this, key)
