/*
 * Shifts a local Instant by the server delta in milliseconds: with delta 1500, 10:00:00.000
 * becomes 10:00:01.500, and a negative delta shifts it back.
 */
package app.author.today.net.use_cases

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

internal class LocalTimeToServerImpl(
    private val getServerTimeDelta: GetServerTimeDelta
) : LocalTimeToServer {

    override fun toServerTime(date: Instant): Instant {
        return date.plus(
            value = getServerTimeDelta.invoke(),
            unit = DateTimeUnit.MILLISECOND
        )
    }
}
