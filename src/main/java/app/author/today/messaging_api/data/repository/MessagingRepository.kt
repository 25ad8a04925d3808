/*
 * Declares the token storage, lookup and scheduling operations the messaging use cases rely on.
 * Nullable getters signal an absent last update date, force-push settings or token.
 */
package app.author.today.messaging_api.data.repository

import app.author.today.messaging_api.data.entity.ForcePushTokenSettingsEntity

import kotlinx.datetime.Instant

interface MessagingRepository {
    fun clearTokenId()
    fun getLastUpdateDate(): Instant?
    suspend fun getForcePushSettings(): ForcePushTokenSettingsEntity?
    suspend fun getTokenState(): Any
    fun isTokenSaved(): Boolean
    suspend fun syncToken(): Any
    suspend fun getMessagingToken(): String?
    fun scheduleTokenUpdate(delayMinutes: Long)
}
