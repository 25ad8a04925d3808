/*
 * Holds a search mode with an optional genre and tag in private mutable properties.
 */
package app.author.today.search_catalogue_screen_api.domain.entity

import app.author.today.core_shared_entities.entity.search.SearchMode

data class SearchModeModel(
    private var searchMode: SearchMode,
    private var genre: String?,
    private var tag: String?
)
