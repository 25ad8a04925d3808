/*
 * Builds a SearchEnums from thirteen repository lookups on the first call, stores it in a field
 * and returns that same instance on every later call, so repository changes after the first
 * success are not seen by this object.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enums_use_cases_api.GetSearchEnums

class GetSearchEnumsImpl(
    private val repository: EnumsRepository
) : GetSearchEnums {

    private lateinit var searchEnums: SearchEnums

    override suspend fun getSearchEnums(): SearchEnums {
        // If any repository call throws, the assignment never happens and the field stays
        // uninitialised, so the next call retries every lookup.
        if (!::searchEnums.isInitialized) {
            searchEnums = SearchEnums(
                accesses = repository.getAccesses(),
                downloads = repository.getDownloads(),
                lengths = repository.getLengths(),
                durations = repository.getDurations(),
                periods = repository.getPeriods(),
                promoFragments = repository.getPromoFragments(),
                ratingPeriods = repository.getRatingPeriods(),
                seriesStates = repository.getSeriesStates(),
                seriesOrders = repository.getSeriesOrders(),
                sortOrders = repository.getSortOrders(),
                workForms = repository.getWorkForms(),
                workStates = repository.getWorkStates(),
                workFormats = repository.getWorkFormats()
            )
        }
        return searchEnums
    }

}
