/*
 * Immutable value with three integer counts for messages, notifications and comments.
 */
package app.author.today.main_api.domain.entity

data class NotificationCounts(
    val messages: Int,
    val notifications: Int,
    val comments: Int,
)
