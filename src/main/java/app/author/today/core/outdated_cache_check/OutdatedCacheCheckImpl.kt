/*
 * Treats a cache as outdated when its update time and now fall on different calendar days in
 * Moscow time, whatever the hours between them.
 */
package app.author.today.core.outdated_cache_check

import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class OutdatedCacheCheckImpl : OutdatedCacheCheck {

    override fun isOutdated(updatedDate: Instant, now: Instant): Boolean {
        with(
            listOf(now, updatedDate).map { instant -> instant.toLocalDateTime(MSKTimeZone) }
        ) {
            // Example: 23:50 and 00:10 the next day give true after 20 minutes; 00:10 and 23:50 on
            // one day give false.
            return first().date != last().date
        }
    }

    companion object {

        private val MSKTimeZone get() = TimeZone.of("Europe/Moscow")
    }
}
