/*
 * Holds the option lists a search can offer, one per kind, and derives default picks from them at
 * construction. Each default looks up an entry by its value string and falls back to the list's
 * first entry, so sortOrders and periods must not be empty.
 */
package app.author.today.core_shared_entities.entity.search

import app.author.today.core_shared_entities.entity.enums.AccessEntity
import app.author.today.core_shared_entities.entity.enums.DownloadEntity
import app.author.today.core_shared_entities.entity.enums.LengthEntity
import app.author.today.core_shared_entities.entity.enums.DurationEntity
import app.author.today.core_shared_entities.entity.enums.PromoFragmentEntity
import app.author.today.core_shared_entities.entity.enums.RatingPeriodEntity
import app.author.today.core_shared_entities.entity.enums.SeriesStateEntity
import app.author.today.core_shared_entities.entity.enums.SeriesOrderEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.enums.WorkStateEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormatEntity
import app.author.today.core_shared_entities.entity.enums.PeriodEntity
import app.author.today.core_shared_entities.entity.enums.SortOrderEntity

data class SearchEnums(
    val accesses: List<AccessEntity>,
    val downloads: List<DownloadEntity>,
    val lengths: List<LengthEntity>,
    val durations: List<DurationEntity>,
    val periods: List<PeriodEntity>,
    val promoFragments: List<PromoFragmentEntity>,
    val ratingPeriods: List<RatingPeriodEntity>,
    val seriesStates: List<SeriesStateEntity>,
    val seriesOrders: List<SeriesOrderEntity>,
    val sortOrders: List<SortOrderEntity>,
    val workForms: List<WorkFormEntity>,
    val workStates: List<WorkStateEntity>,
    val workFormats: List<WorkFormatEntity>,
) {

    /**
     * Computed once in the class body, so it is left out of equals, hashCode and the copy
     * parameters, and copy recomputes it. Example: values recent and popular give the popular
     * entry; with neither present, the first entry.
     */
    val popularSortOrder: SortOrderEntity = sortOrders
        .firstOrNull { it.value == "popular" }
        ?: sortOrders.first()

    val recentSortOrder: SortOrderEntity = sortOrders
        .firstOrNull { it.value == "recent" }
        ?: sortOrders.first()

    /**
     * Matches the string "3", not a number. If periods is empty, first() throws
     * NoSuchElementException and the object cannot be built.
     */
    val periodThree: PeriodEntity = periods
        .firstOrNull { it.value == "3" }
        ?: periods.first()

    val periodTwo: PeriodEntity = periods
        .firstOrNull { it.value == "2" }
        ?: periods.first()

    companion object
}
