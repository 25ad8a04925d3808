/*
 * Holds three unread counters, with Gson reading each from the JSON key named in its annotation.
 */
package app.author.today.net.data.api.model.notification

import com.google.gson.annotations.SerializedName

/**
 * Every counter defaults to zero when no value is supplied.
 */
data class NotificationInfo(
    @SerializedName("userNotificationCount")
    val notificationCount: Int = 0,
    @SerializedName("unreadCommentCount")
    val unreadCommentCount: Int = 0,
    @SerializedName("unreadPMCount")
    val unreadPmCount: Int = 0,
)
