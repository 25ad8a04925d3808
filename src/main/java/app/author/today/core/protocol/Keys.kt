package app.author.today.core.protocol

import android.content.Context
import java.util.UUID

/**
 * Holds a Context for the preferences and for the native user-key call.
 */
class Keys(private val context: Context) {
    /**
     * Key of the chapter chunks stored on this device. Without the native library it is a random
     * key made once per install and kept in the app's private preferences.
     */
    val internalKey: String get() = if (MetaHolder.isAvailable) MetaHolder.getInternalKey() else installKey()

    /**
     * Key of a chapter text from the API: upper-case MD5 hex of the raw user key, which without the
     * native library is "$userId:$uuid" (uuid being the chapter's key from the API).
     */
    fun getHashedUserKey(userId: Int, uuid: String): String {
        val rawKey = if (MetaHolder.isAvailable) MetaHolder.getUserKey(context, userId, uuid) else "$userId:$uuid"
        // Always 32 upper-case hex characters.
        return rawKey.md5Hex()
    }

    private fun installKey(): String {
        val prefs = context.getSharedPreferences("app.author.today.core.protocol", Context.MODE_PRIVATE)
        // Generated on first use and saved, so later calls return the same key.
        return prefs.getString("install_key", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("install_key", it).apply() }
    }
}
