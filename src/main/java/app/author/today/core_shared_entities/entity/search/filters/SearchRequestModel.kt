/*
 * Holds one search query's text and every filter choice, and turns them into a readable dump and a
 * flat cache key. Callers usually build it through create, which fills each omitted filter from
 * the first entry of the matching SearchEnums list; screens can then reassign the var fields in
 * place. As a data class, its equality and hashing cover all constructor fields, while
 * getUniqueRequestKey gives a string built from ids, codes and values rather than whole objects.
 */
package app.author.today.core_shared_entities.entity.search.filters

import app.author.today.core_shared_entities.entity.enums.AccessEntity
import app.author.today.core_shared_entities.entity.enums.DownloadEntity
import app.author.today.core_shared_entities.entity.enums.DurationEntity
import app.author.today.core_shared_entities.entity.enums.LengthEntity
import app.author.today.core_shared_entities.entity.enums.PeriodEntity
import app.author.today.core_shared_entities.entity.enums.PromoFragmentEntity
import app.author.today.core_shared_entities.entity.enums.SeriesOrderEntity
import app.author.today.core_shared_entities.entity.enums.SeriesStateEntity
import app.author.today.core_shared_entities.entity.enums.SortOrderEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormatEntity
import app.author.today.core_shared_entities.entity.enums.WorkStateEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.search.SearchEnums

/**
 * The var fields take part in the generated equals and hashCode, so changing one after the
 * instance is stored in a hash-based collection leaves it under its old hash.
 */
data class SearchRequestModel(
    var queryString: String,
    var selectedGenre: CommonGenreItem,
    val ignoredGenres: List<CommonGenreItem>,
    var state: WorkStateEntity,
    var form: WorkFormEntity,
    var format: WorkFormatEntity,
    var series: SeriesStateEntity,
    var seriesOrder: SeriesOrderEntity,
    var dnl: DownloadEntity,
    var access: AccessEntity,
    var upd: PeriodEntity,
    var pub: PeriodEntity,
    var length: LengthEntity,
    var duration: DurationEntity,
    var promo: PromoFragmentEntity,
    var sorting: SortOrderEntity,
    val tag: String?,
    val onlyRecommended: Boolean,
    val onlyDiscount: Boolean,
    val onlyExclusive: Boolean,
    var hideFinished: FilterValue,
    val contestId: Int?
) {

    /**
     * Replaces the generated data class text with one field per line, showing each filter by its
     * value and the genre by its code rather than the whole object; trimIndent strips the shared
     * leading spaces of the raw string.
     */
    override fun toString(): String {

        return """
            queryString: $queryString
            selectedGenre: ${selectedGenre.code}
            ignoredGenres: ${ignoredGenres}
            state: ${state.value}
            form: ${form.value}
            format: ${format.value}
            series: ${series.value}
            seriesOrder: ${seriesOrder.value}
            dnl: ${dnl.value}
            access: ${access.value}
            upd: ${upd.value}
            pub: ${pub.value}
            length: ${length.value}
            duration: ${duration.value}
            promo: ${promo.value}
            sorting: ${sorting.value}
            tag: $tag
            onlyRecommended: $onlyRecommended
            onlyDiscount: $onlyDiscount
            onlyExclusive: $onlyExclusive
            hideFinished: ${hideFinished.filterValueCode}
            contestId: $contestId
        """.trimIndent()
    }

    /**
     * Appends every field in constructor order, each followed by an underscore, the last one
     * included, so two requests with equal filter values give the same key. For example, a query
     * of magic with no ignored genres starts as magic_, then the genre id and an underscore, then
     * an empty segment for the ignored list. Unlike toString, this keys the selected genre and
     * hideFinished by id.
     */
    fun getUniqueRequestKey() = buildString {
        append("${this@SearchRequestModel.queryString}_")
        append("${this@SearchRequestModel.selectedGenre.id}_")
        // Ignored genres are joined by hyphens on their codes, so their order changes the key.
        append("${this@SearchRequestModel.ignoredGenres.joinToString(separator = "-") { it.code }}_")
        append("${this@SearchRequestModel.state.value}_")
        append("${this@SearchRequestModel.form.value}_")
        append("${this@SearchRequestModel.format.value}_")
        append("${this@SearchRequestModel.series.value}_")
        append("${this@SearchRequestModel.seriesOrder.value}_")
        append("${this@SearchRequestModel.dnl.value}_")
        append("${this@SearchRequestModel.access.value}_")
        append("${this@SearchRequestModel.upd.value}_")
        append("${this@SearchRequestModel.pub.value}_")
        append("${this@SearchRequestModel.length.value}_")
        append("${this@SearchRequestModel.duration.value}_")
        append("${this@SearchRequestModel.promo.value}_")
        append("${this@SearchRequestModel.sorting.value}_")
        // A null tag, like a null contestId below, adds an empty segment, which keeps the number
        // of segments fixed.
        append("${this@SearchRequestModel.tag ?: ""}_")
        append("${this@SearchRequestModel.onlyRecommended}_")
        append("${this@SearchRequestModel.onlyDiscount}_")
        append("${this@SearchRequestModel.onlyExclusive}_")
        append("${this@SearchRequestModel.hideFinished.id}_")
        append("${this@SearchRequestModel.contestId ?: ""}_")
    }

    companion object {

        /**
         * Later defaults can read searchEnums because Kotlin evaluates them at call time, so each
         * omitted filter takes the first entry of its list, and first throws
         * NoSuchElementException if that list is empty. Both upd and pub default to the same first
         * period, while sorting defaults to popularSortOrder instead of a list head.
         */
        fun create(
            searchEnums: SearchEnums,
            queryString: String = "",
            selectedGenre: CommonGenreItem = CommonGenreItem.getAll(),
            ignoredGenres: List<CommonGenreItem> = emptyList(),
            state: WorkStateEntity = searchEnums.workStates.first(),
            form: WorkFormEntity = searchEnums.workForms.first(),
            format: WorkFormatEntity = searchEnums.workFormats.first(),
            series: SeriesStateEntity = searchEnums.seriesStates.first(),
            seriesOrder: SeriesOrderEntity = searchEnums.seriesOrders.first(),
            dnl: DownloadEntity = searchEnums.downloads.first(),
            access: AccessEntity = searchEnums.accesses.first(),
            upd: PeriodEntity = searchEnums.periods.first(),
            pub: PeriodEntity = searchEnums.periods.first(),
            length: LengthEntity = searchEnums.lengths.first(),
            duration: DurationEntity = searchEnums.durations.first(),
            promo: PromoFragmentEntity = searchEnums.promoFragments.first(),
            sorting: SortOrderEntity = searchEnums.popularSortOrder,
            tag: String? = null,
            onlyRecommended: Boolean = false,
            onlyDiscount: Boolean = false,
            onlyExclusive: Boolean = false,
            hideFinished: FilterValue = FilterType.Finished.values.first(),
            contestId: Int? = null
        ): SearchRequestModel {
            // Arguments are passed by position, so their order must match the constructor's; upd
            // and pub share a type, as do the three Booleans, so swapping either group would still
            // compile.
            return SearchRequestModel(
                queryString,
                selectedGenre,
                ignoredGenres,
                state,
                form,
                format,
                series,
                seriesOrder,
                dnl,
                access,
                upd,
                pub,
                length,
                duration,
                promo,
                sorting,
                tag,
                onlyRecommended,
                onlyDiscount,
                onlyExclusive,
                hideFinished,
                contestId
            )
        }
    }
}
