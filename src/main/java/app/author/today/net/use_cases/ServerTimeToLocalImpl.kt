/*
 * Reverses LocalTimeToServerImpl by subtracting the delta: with delta 1500, server 10:00:01.500
 * becomes local 10:00:00.000, so a round trip returns the input while the delta is unchanged.
 */
package app.author.today.net.use_cases

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.minus

internal class ServerTimeToLocalImpl(
    private val getServerTimeDelta: GetServerTimeDelta
) : ServerTimeToLocal {

    override fun toLocalTime(date: Instant): Instant {
        return date.minus(
            value = getServerTimeDelta.invoke(),
            unit = DateTimeUnit.MILLISECOND
        )
    }
}
