/*
 * Describes a catalogue sub-feature shown through the home fragment's screen. Koin resolves it
 * with a search mode, optional genre, tag and search-model filters, and a clearContainer flag that
 * goes to MainSubFeature.
 */
package app.author.today.navigation.features

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.home_api.presentation.HomeFragment
import app.author.today.main_api.features.MainSubFeature
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * Constructor defaults leave every filter null, but clearContainer has no default here.
 */
abstract class CatalogueFeature(
    private val searchMode: SearchMode,
    private val genre: String? = null,
    private val tag: String? = null,
    private val url: String? = null,
    private val searchModel: SearchRequestSimpleModel? = null,
    clearContainer: Boolean,
) : MainSubFeature<HomeFragment.Screen>(clearContainer) {
    companion object : KoinComponent {
        fun create(
            searchMode: SearchMode,
            genre: String? = null,
            tag: String? = null,
            searchModel: SearchRequestSimpleModel? = null,
            clearContainer: Boolean = true
        ): CatalogueFeature = getKoin().get<CatalogueFeature> {
            // The values are positional for the binding, in this order: mode, genre, tag, model,
            // clear flag.
            parametersOf(searchMode, genre, tag, searchModel, clearContainer)
        }
    }
}
