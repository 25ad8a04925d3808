/*
 * Asks NeedEnumsUpdate for a maximum delay and, when it is not negative, schedules an enum update
 * through the repository.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.enum_use_cases_impl.data.UpdateEnumsRepository
import app.author.today.enums_use_cases_api.NeedEnumsUpdate
import app.author.today.enums_use_cases_api.ScheduleUpdateEnumsIfNeed
import kotlin.math.abs
import kotlin.random.Random

class ScheduleUpdateEnumsIfNeedImpl(
    private val repository: UpdateEnumsRepository,
    private val needEnumsUpdate: NeedEnumsUpdate
) : ScheduleUpdateEnumsIfNeed {

    override suspend fun runScheduledUpdate() {
        val response = needEnumsUpdate.getEnumsUpdateDelay()
        if (response >= 0) {
            // Random delay below the given maximum to spread updates out
            val timestamp = if (response > 0) {
                // nextLong can be negative, so the remainder lies between -(response-1) and
                // response-1, and abs folds it to 0..response-1; response 30 gives 0 to 29.
                abs(Random.nextLong() % response)
            } else {
                // A zero maximum still schedules the update, with a fixed value of 1.
                1L
            }
            repository.scheduleUpdate(timestamp)
        }
    }

}
