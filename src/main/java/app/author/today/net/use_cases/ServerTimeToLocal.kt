package app.author.today.net.use_cases

import kotlinx.datetime.Instant

/**
 * Convert server time to local time
 **/
fun interface ServerTimeToLocal {

    /**
     * Inverse of LocalTimeToServer when the delta is unchanged between calls.
     */
    fun toLocalTime(date: Instant): Instant
}
