/*
 * Keeps the three unread counters in a private SharedPreferences file, with one int key for each
 * counter. Reading counts builds all three at once and gives 0 for any missing key. Writing stores
 * all three in a single edit, and clear removes every key, so the next read returns zeros.
 */
package app.author.today.main.data

import android.content.Context
import androidx.core.content.edit
import app.author.today.main_api.domain.entity.NotificationCounts

/**
 * Keeps the last unread counts, so the toolbar shows them at once on the next start.
 */
class NotificationsCountersPrefsWrapper(context: Context) {

    private val prefs = context.getSharedPreferences("notifications_counters", Context.MODE_PRIVATE)

    var counts: NotificationCounts
        get() = NotificationCounts(
            messages = prefs.getInt(KEY_MESSAGES, 0),
            notifications = prefs.getInt(KEY_NOTIFICATIONS, 0),
            comments = prefs.getInt(KEY_COMMENTS, 0),
        )
        set(value) = prefs.edit {
            putInt(KEY_MESSAGES, value.messages)
            putInt(KEY_NOTIFICATIONS, value.notifications)
            putInt(KEY_COMMENTS, value.comments)
        }

    fun clear() = prefs.edit { clear() }

    private companion object {
        const val KEY_MESSAGES = "messages"
        const val KEY_NOTIFICATIONS = "notifications"
        const val KEY_COMMENTS = "comments"
    }
}
