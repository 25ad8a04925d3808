/*
 * Room row for one cached notification, in which title, description, link and image may be null
 * and the type is stored through an enum.
 */
package app.author.today.home.data.cache.entity

import androidx.room.Entity

import app.author.today.home.data.cache.entity.enums.NotificationTypesDb

/**
 * The key keeps a separate ordered list per user for audio-only and full views, so each order
 * value is unique within one such list.
 */
@Entity(tableName = "notifications", primaryKeys = ["userId", "order", "isOnlyAudio"])
class NotificationItemDb(
    val userId: Int,
    val order: Int,
    val title: String?,
    val description: String?,
    val link: String?,
    val type: NotificationTypesDb,
    val imageUrl: String?,
    val isOnlyAudio: Boolean,
)
