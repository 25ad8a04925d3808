/*
 * Sets, in a suspend call, whether auto sync is turned on.
 */
package app.author.today.settings.domain.usecases.contract

interface UpdateAutoSync {
    suspend fun updateAutoSync(isAutoSync: Boolean)
}
