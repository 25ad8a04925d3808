/*
 * Contract for reading the current messaging token, which may be null.
 */
package app.author.today.messaging_api.use_cases

interface GetMessagingToken {
    suspend fun getToken(): String?
}
