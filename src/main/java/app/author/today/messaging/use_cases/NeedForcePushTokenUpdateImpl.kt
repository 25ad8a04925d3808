/*
 * Decides whether a forced push-token update is due and, if so, returns the jitter window in
 * minutes; otherwise it returns -1.
 */
package app.author.today.messaging.use_cases

import app.author.today.core.extensions.now
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.messaging_api.use_cases.NeedForcePushTokenUpdate
import app.author.today.user_use_cases_api.UserIsLoggedIn

internal class NeedForcePushTokenUpdateImpl(
    private val userIsLoggedIn: UserIsLoggedIn,
    private val repository: MessagingRepository
) : NeedForcePushTokenUpdate {
    override suspend fun getForcePushDelay(): Long {
        // Logged-out users never get a forced update, and the settings are not even fetched.
        if (!userIsLoggedIn()) {
            return -1L
        }
        val settings = repository.getForcePushSettings()
        if (settings === null) {
            return -1L
        } else {
            val lastUpdate = repository.getLastUpdateDate()
            // The update is due only if the forced date has passed and no update happened after
            // it. With a forced date of 10:00, a last update at 09:00 and now 11:00, this returns
            // jitterMinutes. A last update at 10:00 or 10:30 returns -1.
            return if ((lastUpdate === null || lastUpdate < settings.date) && (settings.date < now())) {
                settings.jitterMinutes
            } else {
                -1L
            }
        }
    }
}
