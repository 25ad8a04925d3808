/*
 * Declares a use case, called as a function, that exposes notification counts as a Flow, so
 * callers collect updates over time.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.NotificationCounts
import kotlinx.coroutines.flow.Flow

interface GetNotificationsCounts {
    operator fun invoke(): Flow<NotificationCounts>
}
