/*
 * Toolbar entries, of which MESSAGES, NOTIFICATIONS and COMMENTS share names with fields of
 * NotificationCounts.
 */
package app.author.today.main_api.domain.entity

enum class ToolbarItems {
    SEARCH,
    MESSAGES,
    NOTIFICATIONS,
    COMMENTS,
    PROFILE,
    LOGIN,
}
