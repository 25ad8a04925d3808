/*
 * Closed set of singleton price states for a work, which lets when checks be exhaustive.
 */
package app.author.today.core_shared_entities.library_statuses

sealed class WorkPriceStatus {
    object Free : WorkPriceStatus()
    object Sales : WorkPriceStatus()
    object Subscription : WorkPriceStatus()
    object Suspended : WorkPriceStatus()
}
