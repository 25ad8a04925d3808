/*
 * Holds two periods, with defaults of 10 for frequent and 60 for normal.
 */
package app.author.today.main_api.domain.entity

data class NotificationsUpdateSettings(
    val frequentlyPeriod: Long = 10L,
    val normalPeriod: Long = 60L,
)
