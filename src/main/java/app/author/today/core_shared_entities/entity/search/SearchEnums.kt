package app.author.today.core_shared_entities.entity.search

import app.author.today.core_shared_entities.entity.enums.PeriodEntity
import app.author.today.core_shared_entities.entity.enums.SortOrderEntity

/**
 * The derived defaults below are computed once at construction; empty sortOrders or periods makes
 * construction throw NoSuchElementException from first().
 */
data class SearchEnums(
    val accesses: List<*>,
    val downloads: List<*>,
    val lengths: List<*>,
    val durations: List<*>,
    val periods: List<PeriodEntity>,
    val promoFragments: List<*>,
    val ratingPeriods: List<*>,
    val seriesStates: List<*>,
    val seriesOrders: List<*>,
    val sortOrders: List<SortOrderEntity>,
    val workForms: List<*>,
    val workStates: List<*>,
    val workFormats: List<*>,
) {

    /**
     * Falls back to the first sort order when none has value "popular", so the result is never
     * null.
     */
    val popularSortOrder: SortOrderEntity = sortOrders
        .firstOrNull { it.value == "popular" }
        ?: sortOrders.first()

    val recentSortOrder: SortOrderEntity = sortOrders
        .firstOrNull { it.value == "recent" }
        ?: sortOrders.first()

    /**
     * Looks up the period whose value is "3", falling back to the first period if absent.
     */
    val periodThree: PeriodEntity = periods
        .firstOrNull { it.value == "3" }
        ?: periods.first()

    val periodTwo: PeriodEntity = periods
        .firstOrNull { it.value == "2" }
        ?: periods.first()

    companion object
}
