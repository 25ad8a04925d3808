/*
 * Screen factory that builds the catalogue fragment's Screen, copying the mode, optional genre,
 * tag and simple search model, and the clearContainer flag without checking or combining them.
 */
package app.author.today.search_catalogue_screen_impl.presentation.view

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_catalogue_screen_api.presentation.SearchResultScreenFactory
import app.author.today.search_catalogue_screen_api.presentation.view.CatalogueFragment

internal class CatalogueScreenFactoryImpl : SearchResultScreenFactory {

    override fun createScreen(
        searchMode: SearchMode,
        genre: String?,
        tag: String?,
        searchModel: SearchRequestSimpleModel?,
        clearContainer: Boolean,
    ): CatalogueFragment.Screen {
        // searchModel is passed under the name searchRequestSimpleModel, and the concrete Screen
        // is returned as the API's CatalogueFragment.Screen type.
        return CatalogueFragmentImpl.Screen(
            searchMode = searchMode,
            genre = genre,
            tag = tag,
            searchRequestSimpleModel = searchModel,
            clearContainer = clearContainer,
        )
    }
}
