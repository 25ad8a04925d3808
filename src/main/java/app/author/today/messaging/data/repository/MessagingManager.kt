/*
 * Declares one suspending entry point for refreshing the push messaging token.
 */
package app.author.today.messaging.data.repository

interface MessagingManager {
    suspend fun updateToken(newFcmToken: String? = null)
}
