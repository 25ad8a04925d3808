/*
 * Runs a sync as a suspend call and reports the outcome as a Boolean.
 */
package app.author.today.settings.domain.usecases.contract

interface Synchronize {
    suspend fun synchronize(): Boolean
}
