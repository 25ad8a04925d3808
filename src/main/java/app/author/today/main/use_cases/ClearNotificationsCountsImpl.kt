/*
 * Clears the stored notification counters by passing each invocation straight to the repository's
 * clear, with no checks and no return value.
 */
package app.author.today.main.use_cases

import app.author.today.main_api.data.repository.NotificationsCountersRepository
import app.author.today.main_api.domain.use_cases.ClearNotificationsCounts

class ClearNotificationsCountsImpl(
    private val repository: NotificationsCountersRepository,
) : ClearNotificationsCounts {

    override fun invoke() {
        repository.clear()
    }
}
