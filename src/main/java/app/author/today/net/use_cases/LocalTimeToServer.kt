package app.author.today.net.use_cases

import kotlinx.datetime.Instant

/**
 * Convert local time to server time
 * */
fun interface LocalTimeToServer {

    /**
     * Inverse of ServerTimeToLocal when the delta is unchanged between calls.
     */
    fun toServerTime(date: Instant): Instant
}
