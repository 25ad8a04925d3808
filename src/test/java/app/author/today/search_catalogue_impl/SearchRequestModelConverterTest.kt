/*
 * Round-trips a fully filled SearchRequestModel through SearchRequestModelConverterImpl's flat
 * preset form and back. The genre fake holds two genres, and each enum list has a first option
 * plus at least one other. Every field uses a non-first option, so a field that is dropped or
 * mapped to the wrong code breaks the round trip instead of matching by falling back. The second
 * half feeds in ids and codes that match nothing and expects the first options.
 */
package app.author.today.search_catalogue_impl

import app.author.today.TestAccount
import app.author.today.core_shared_entities.entity.enums.*
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.search_catalogue_impl.data.converters.SearchRequestModelConverterImpl
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A saved filter preset is the flat model: converting a request to it and back gives the same
 * request, and a code no longer offered falls back to the first option.
 */
class SearchRequestModelConverterTest {

    /**
     * Genre 7 is the one the model ignores; genre 3 is selected.
     */
    private val genres = listOf(CommonGenreItem(3, 1, "fantasy", "fantasy"), CommonGenreItem(7, 2, "horror", "horror"))
    /**
     * The account's id 42 is what the preset records as its userId.
     */
    private val converter = SearchRequestModelConverterImpl(object : GenreRepository {
        override fun findGenresByIds(genreIds: List<Int>) = genres.filter { it.id in genreIds }
        override fun findGenreById(genreId: Int) = genres.find { it.id == genreId }
        override fun findGenreByCode(genreCode: String) = genres.find { it.code == genreCode }
        override fun getAllGenres(filter: GenreRepository.Filter): List<GenreItem> = emptyList()
    }, TestAccount(42, login = "u"))

    /**
     * periods has three entries, so upd and pub can take different codes and a swap between them
     * would show.
     */
    private val enums = SearchEnums(
        listOf(AccessEntity("any", "", ""), AccessEntity("free", "", "")),
        listOf(DownloadEntity("any", "", ""), DownloadEntity("yes", "", "")),
        listOf(LengthEntity("any", "", ""), LengthEntity("long", "", "")),
        listOf(DurationEntity("any", "", ""), DurationEntity("short", "", "")),
        listOf(PeriodEntity("0", "", ""), PeriodEntity("2", "", ""), PeriodEntity("3", "", "")),
        listOf(PromoFragmentEntity("any", "", ""), PromoFragmentEntity("hide", "", "")),
        listOf(RatingPeriodEntity("any", "", "")),
        listOf(SeriesStateEntity("any", "", ""), SeriesStateEntity("out", "", "")),
        listOf(SeriesOrderEntity("any", "", ""), SeriesOrderEntity("first", "", "")),
        listOf(SortOrderEntity("popular", "", ""), SortOrderEntity("recent", "", "")),
        listOf(WorkFormEntity("any", "", ""), WorkFormEntity("story", "", "")),
        listOf(WorkStateEntity("any", "", ""), WorkStateEntity("finished", "", "")),
        listOf(WorkFormatEntity("any", "", ""), WorkFormatEntity("audio", "", "")),
    )

    @Test
    fun presetRoundTripsAndUnknownCodesFallBack() {
        // Every value except the genres and the contest id is an enum option, so it is stored by
        // code and looked up again on the way back.
        val model = SearchRequestModel.create(
            enums, selectedGenre = genres[0], ignoredGenres = listOf(genres[1]),
            state = enums.workStates[1], form = enums.workForms[1], format = enums.workFormats[1],
            series = enums.seriesStates[1], seriesOrder = enums.seriesOrders[1], dnl = enums.downloads[1],
            access = enums.accesses[1], upd = enums.periods[1], pub = enums.periods[2],
            length = enums.lengths[1], duration = enums.durations[1], promo = enums.promoFragments[1],
            sorting = enums.recentSortOrder, tag = "magic", onlyDiscount = true,
            hideFinished = FilterType.Finished.values.last(), contestId = 5,
        )
        // Converted for the carousel search mode.
        val preset = converter.toSimpleModel(model, SearchMode.SEARCH_FROM_CAROUSEL)
        assertEquals(42, preset.userId)
        // The ignored genre is stored by id only.
        assertEquals(listOf(7), preset.ignoredGenresIds)
        // periods[1] and periods[2] give codes "2" and "3", each kept in its own field.
        assertEquals("2" to "3", preset.updCode to preset.pubCode)
        // The full model must come back equal, field for field.
        assertEquals(model, converter.toFullModel(preset, enums))

        // Genre 99, sort code "gone" and period code "9" match nothing the fakes offer.
        val stale = converter.toFullModel(preset.copy(selectedGenreId = 99, sortingCode = "gone", pubCode = "9"), enums)
        // An unknown genre id falls back to CommonGenreItem.getAll().
        assertEquals(CommonGenreItem.getAll(), stale.selectedGenre)
        // Unknown codes fall back to the first entry of their list.
        assertEquals(enums.sortOrders.first() to enums.periods.first(), stale.sorting to stale.pub)
    }
}
