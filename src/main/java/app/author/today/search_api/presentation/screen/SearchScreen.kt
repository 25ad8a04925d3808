/*
 * Defines an abstract main sub-screen for search, built from a search mode and an optional simple
 * request, and hands clearContainer to its parent.
 */
package app.author.today.search_api.presentation.screen

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.main_api.features.MainSubFeature
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

abstract class SearchScreen(
    private val searchMode: SearchMode,
    private val searchRequestModel: SearchRequestSimpleModel?,
    clearContainer:Boolean
) : MainSubFeature.MainSubScreen(clearContainer)
