/*
 * Defines the failures that content loading can raise as a sealed hierarchy, so a when over them
 * can be exhaustive.
 */
package app.author.today.reader.domain.entity.content

import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus

sealed class ContentException : RuntimeException() {
    object AdultOnlyException : ContentException()
    /**
     * Carries the price, discount and price status of the work that needs buying.
     */
    class PurchaseRequiredException(
        val price: Double,
        val discount: Double,
        val status: WorkPriceStatus,
    ) : ContentException()
    class SyncException : ContentException()
    class SyncChapterException : ContentException()
}
