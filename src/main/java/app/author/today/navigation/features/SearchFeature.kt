/*
 * Declares the search feature as a MainSubFeature that shows a SearchScreen. It is configured by a
 * SearchMode, an optional SearchRequestSimpleModel and whether the container is cleared. The
 * companion resolves the implementation through Koin with those values as parameters.
 */
package app.author.today.navigation.features

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.main_api.features.MainSubFeature
import app.author.today.search_api.presentation.screen.SearchScreen
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class SearchFeature(
    private val searchMode: SearchMode,
    private val searchRequestSimpleModel: SearchRequestSimpleModel?,
    clearContainer: Boolean,
) : MainSubFeature<SearchScreen>(
    clearContainer = clearContainer,
) {

    companion object : KoinComponent {
        /**
         * A bare create() passes (SEARCH_FILTER_ONLY, null, true). The class does not keep
         * clearContainer; it only forwards it to the MainSubFeature constructor.
         */
        fun create(
            searchMode: SearchMode = SearchMode.SEARCH_FILTER_ONLY,
            searchRequestSimpleModel: SearchRequestSimpleModel? = null,
            clearContainer: Boolean = true,
        ): SearchFeature {
            return get<SearchFeature> {
                parametersOf(searchMode, searchRequestSimpleModel, clearContainer)
            }
        }
    }
}
