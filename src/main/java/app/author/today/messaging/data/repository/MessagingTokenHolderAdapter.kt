/*
 * Declares a suspending source of a push token that may be null.
 */
package app.author.today.messaging.data.repository

interface MessagingTokenHolderAdapter {
    suspend fun getToken(): String?
}
