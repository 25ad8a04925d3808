/*
 * Turns the force-update decision into a scheduled token update. A negative delay schedules
 * nothing; otherwise a random delay inside the jitter window is passed to the repository.
 */
package app.author.today.messaging.use_cases

import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.messaging_api.use_cases.NeedForcePushTokenUpdate
import app.author.today.messaging_api.use_cases.SchedulePushTokenUpdateIfNeed

import java.util.Random
import kotlin.math.abs

internal class SchedulePushTokenUpdateIfNeedImpl(
    private val needForcePushTokenUpdate: NeedForcePushTokenUpdate,
    private val repository: MessagingRepository
):SchedulePushTokenUpdateIfNeed {
    override suspend fun scheduleIfNeeded() {
        val sheduleMinutesDelay = needForcePushTokenUpdate.getForcePushDelay()
        if (sheduleMinutesDelay >= 0) {
            // The remainder keeps the value's magnitude below the window, and abs makes it
            // non-negative. With a window of 30 and nextInt of -47, the delay is 17. A zero window
            // schedules the update immediately.
            val minutesDelay = if (sheduleMinutesDelay > 0) abs(Random().nextInt()%sheduleMinutesDelay) else 0L
            repository.scheduleTokenUpdate(minutesDelay)
        }
    }
}
