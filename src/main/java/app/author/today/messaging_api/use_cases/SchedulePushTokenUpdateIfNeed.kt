/*
 * Contract for scheduling a push-token update only when one is due.
 */
package app.author.today.messaging_api.use_cases

interface SchedulePushTokenUpdateIfNeed {
    suspend fun scheduleIfNeeded()
}
