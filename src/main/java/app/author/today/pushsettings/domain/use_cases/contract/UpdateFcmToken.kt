/*
 * Contract for a suspending refresh of the FCM token, with an untyped result.
 */
package app.author.today.pushsettings.domain.use_cases.contract

interface UpdateFcmToken {
    suspend fun updateToken(): Any?
}
