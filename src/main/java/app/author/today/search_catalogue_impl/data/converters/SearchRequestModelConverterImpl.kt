/*
 * Translates a search request between a full form, which holds the chosen filter objects and
 * genres, and a simple form, which holds only ids, code strings and the current user id.
 * toSimpleModel reads each choice's code. toFullModel goes the other way: it looks each code up in
 * the supplied SearchEnums and each genre id in GenreRepository. When a code or genre no longer
 * matches, toFullModel falls back to the first entry of the relevant list or to the all-genres
 * item. The same SearchEnums instance is also handed on to SearchRequestModel.create.
 */
package app.author.today.search_catalogue_impl.data.converters

import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.FilterValue
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

/**
 * atAccountManager is used only to stamp the user id in toSimpleModel, and genreRepository is used
 * only when rebuilding genres in toFullModel.
 */
internal class SearchRequestModelConverterImpl(
    private val genreRepository: GenreRepository,
    private val atAccountManager: AtAccountManager,
) : SearchRequestModelConverter {
    /**
     * Each enum-backed choice is flattened to its value field. hideFinished instead uses
     * filterValueCode, which is the field findFilterValue matches on when the model is rebuilt.
     * Tag, contest id and the three only-flags are copied as they are.
     */
    override fun toSimpleModel(
        searchRequestModel: SearchRequestModel,
        searchMode: SearchMode
    ): SearchRequestSimpleModel {
        return SearchRequestSimpleModel(
            userId = atAccountManager.userId,
            searchMode = searchMode,
            selectedGenreId = searchRequestModel.selectedGenre.id,
            ignoredGenresIds = searchRequestModel.ignoredGenres.map { it.id },
            stateCode = searchRequestModel.state.value,
            formCode = searchRequestModel.form.value,
            formatCode = searchRequestModel.format.value,
            seriesCode = searchRequestModel.series.value,
            seriesOrderCode = searchRequestModel.seriesOrder.value,
            dnlCode = searchRequestModel.dnl.value,
            accessCode = searchRequestModel.access.value,
            updCode = searchRequestModel.upd.value,
            pubCode = searchRequestModel.pub.value,
            lengthCode = searchRequestModel.length.value,
            durationCode = searchRequestModel.duration.value,
            promoCode = searchRequestModel.promo.value,
            sortingCode = searchRequestModel.sorting.value,
            tag = searchRequestModel.tag,
            onlyRecommended = searchRequestModel.onlyRecommended,
            onlyDiscount = searchRequestModel.onlyDiscount,
            onlyExclusive = searchRequestModel.onlyExclusive,
            hideFinished = searchRequestModel.hideFinished.filterValueCode,
            contestId = searchRequestModel.contestId,
        )
    }

    override fun toFullModel(
        searchRequestSimpleModel: SearchRequestSimpleModel,
        searchEnums: SearchEnums
    ): SearchRequestModel {
        // A genre id that no longer exists falls back to CommonGenreItem.getAll().
        val genre = findGenreItem(searchRequestSimpleModel.selectedGenreId)
        val ignoredGenres = loadGenres(searchRequestSimpleModel.ignoredGenresIds)

        // Each lookup takes the first entry whose value equals the stored code and otherwise takes
        // the first entry of that list. For example, a stateCode that is no longer offered yields
        // workStates.first(). Because first() throws on an empty list, every list in searchEnums
        // must hold at least one entry.
        val workState = searchEnums.workStates
            .find { it.value == searchRequestSimpleModel.stateCode } ?: searchEnums.workStates.first()
        val workForm = searchEnums.workForms
            .find { it.value == searchRequestSimpleModel.formCode } ?: searchEnums.workForms.first()
        val workFormat = searchEnums.workFormats
            .find { it.value == searchRequestSimpleModel.formatCode } ?: searchEnums.workFormats.first()
        val seriesState = searchEnums.seriesStates
            .find { it.value == searchRequestSimpleModel.seriesCode }
            ?: searchEnums.seriesStates.first()
        val seriesOrder = searchEnums.seriesOrders
            .find { it.value == searchRequestSimpleModel.seriesOrderCode }
            ?: searchEnums.seriesOrders.first()
        val download = searchEnums.downloads
            .find { it.value == searchRequestSimpleModel.dnlCode } ?: searchEnums.downloads.first()
        val access = searchEnums.accesses
            .find { it.value == searchRequestSimpleModel.accessCode } ?: searchEnums.accesses.first()
        val updatePeriod = searchEnums.periods
            .find { it.value == searchRequestSimpleModel.updCode } ?: searchEnums.periods.first()
        // Update and publish periods come from the same periods list but are matched against
        // separate codes, so they can resolve to different entries.
        val publishPeriod = searchEnums.periods
            .find { it.value == searchRequestSimpleModel.pubCode } ?: searchEnums.periods.first()
        val length = searchEnums.lengths
            .find { it.value == searchRequestSimpleModel.lengthCode } ?: searchEnums.lengths.first()
        val duration = searchEnums.durations
            .find { it.value == searchRequestSimpleModel.durationCode } ?: searchEnums.durations.first()
        val promo = searchEnums.promoFragments
            .find { it.value == searchRequestSimpleModel.promoCode } ?: searchEnums.promoFragments.first()
        val sortOrder = searchEnums.sortOrders
            .find { it.value == searchRequestSimpleModel.sortingCode }
            ?: searchEnums.sortOrders.first()

        // The resolved choices are passed to create together with searchEnums, and the tag, flags
        // and contest id are copied from the simple model unchanged.
        return SearchRequestModel.create(
            searchEnums = searchEnums,
            selectedGenre = genre,
            ignoredGenres = ignoredGenres,
            state = workState,
            form = workForm,
            format = workFormat,
            series = seriesState,
            seriesOrder = seriesOrder,
            dnl = download,
            access = access,
            upd = updatePeriod,
            pub = publishPeriod,
            length = length,
            duration = duration,
            promo = promo,
            sorting = sortOrder,
            tag = searchRequestSimpleModel.tag,
            onlyRecommended = searchRequestSimpleModel.onlyRecommended,
            onlyDiscount = searchRequestSimpleModel.onlyDiscount,
            onlyExclusive = searchRequestSimpleModel.onlyExclusive,
            hideFinished = findFilterValue(
                FilterType.Finished,
                searchRequestSimpleModel.hideFinished
            ),
            contestId = searchRequestSimpleModel.contestId,
        )
    }

    /**
     * Unlike the selected genre, ignored genres get no fallback; the result is whatever
     * findGenresByIds returns for these ids.
     */
    private fun loadGenres(genreIds: List<Int>): List<CommonGenreItem> {
        return genreRepository.findGenresByIds(genreIds)
    }

    private fun findGenreItem(genreId: Int): CommonGenreItem {
        return genreRepository.findGenreById(genreId) ?: CommonGenreItem.getAll()
    }

    /**
     * Scans every value and keeps the last one whose code matches, starting from the first value
     * as the default. An unknown code therefore returns values.first(), and when two values share
     * a code the later one wins. Because of first(), the filter type must have at least one value.
     */
    private fun findFilterValue(filterType: FilterType, filterValueCode: String): FilterValue {
        val defaultValue = filterType.values.first()
        var filterValue = defaultValue
        for (value in filterType.values) {
            if (value.filterValueCode == filterValueCode) {
                filterValue = value
            }
        }
        return filterValue
    }
}
