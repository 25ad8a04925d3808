/*
 * Sets a new auto sync interval, given as a Long, in a suspend call.
 */
package app.author.today.settings.domain.usecases.contract

interface UpdateAutoSyncInterval {
    suspend fun updateAutoSyncInterval(newInterval: Long)
}
