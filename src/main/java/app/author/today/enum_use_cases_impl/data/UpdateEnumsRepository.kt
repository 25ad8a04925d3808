package app.author.today.enum_use_cases_impl.data

import kotlinx.datetime.Instant

/**
 * Refreshes the stored enums and reports when that last happened.
 */
internal interface UpdateEnumsRepository {
    suspend fun update()
    /**
     * Delay is in minutes.
     */
    fun scheduleUpdate(delayMinutes: Long)
    fun getLastUpdated(): Instant
}
