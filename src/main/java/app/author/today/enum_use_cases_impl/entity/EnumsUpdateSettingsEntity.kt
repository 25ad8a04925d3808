/*
 * Holds a non-null update date and a jitter counted in minutes.
 */
package app.author.today.enum_use_cases_impl.entity

import kotlinx.datetime.Instant

data class EnumsUpdateSettingsEntity(
    val date: Instant,
    val jitterMinutes: Long
)
