/*
 * Declares how enum refreshes are configured, scheduled after a delay in minutes, and timestamped.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.enum_use_cases_impl.entity.EnumsUpdateSettingsEntity
import kotlinx.datetime.Instant

interface UpdateEnumsRepository {
    suspend fun getEnumUpdateSettings(): EnumsUpdateSettingsEntity?
    fun scheduleUpdate(delayMinutes: Long)
    fun getLastUpdated(): Instant?
}
