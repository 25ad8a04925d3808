/*
 * Supplies the pending update message as a version and text pair, filters out any message already
 * marked in user preferences, and records a message as shown. Marks are keyed by version plus text
 * hash, so a new version or changed text counts as unseen.
 */
package app.author.today.update_message_dialog_impl.data

import android.content.SharedPreferences
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.navigation.features.UpdateMessageFeature

internal class UpdateMessageRepository(
    private val messageFeature: UpdateMessageFeature,
    private val prefsDelegate: UserSharedPreferencesDelegate
) {
    private val prefs: SharedPreferences by prefsDelegate

    /**
     * Returns null when the feature yields nothing or when the key is already marked true. A
     * missing key reads as false, so unseen messages pass through.
     */
    suspend fun loadMessageInfo(): Pair<Long, String>? {
        val result: Pair<Long, String>? = messageFeature.load().await()
        return if (result == null) {
            null
        } else if (prefs.getBoolean(buildMessageKey(result.first, result.second), false)) {
            null
        } else {
            result
        }
    }

    fun markMessageShown(version: Long, message: String) {
        // Clearing first keeps only the mark of the latest shown message.
        prefs.edit().clear().putBoolean(buildMessageKey(version, message), true).apply()
    }

    private fun buildMessageKey(version: Long, message: String): String {
        // Example: version 5 with text whose hashCode is 42 gives the key "5:42".
        return "${version}:${message.hashCode()}"
    }
}
