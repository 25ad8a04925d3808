/*
 * Declares a view that can show a Screen, and an abstract Screen that keeps the search mode,
 * genre, tag, currentStartScreenWorkId, currentWorkPixelsOffset and simple request privately while
 * passing clearContainer to MainSubScreen.
 */
package app.author.today.search_catalogue_screen_api.presentation.view

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.main_api.features.MainSubFeature
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

interface CatalogueFragment {
    fun showScreen(screen: Screen)

    abstract class Screen(
        private val searchMode: SearchMode,
        private val genre: String?,
        private val tag: String?,
        private val currentStartScreenWorkId: Int?,
        private val currentWorkPixelsOffset: Int?,
        private val searchRequestSimpleModel: SearchRequestSimpleModel?,
        clearContainer: Boolean
    ) : MainSubFeature.MainSubScreen(clearContainer) {

    }
}
