/*
 * Decides from the last update instant and the current instant whether cached data is stale.
 */
package app.author.today.core.outdated_cache_check.contract

import kotlinx.datetime.Instant

interface OutdatedCacheCheck {

    fun isOutdated(updatedDate: Instant, now: Instant): Boolean
}
