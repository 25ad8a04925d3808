/*
 * Lists the modes a search can run in, from free text to fixed filter presets.
 */
package app.author.today.core_shared_entities.entity.search

enum class SearchMode {
    SEARCH,
    SEARCH_FILTER_ONLY,
    FILTER_POPULAR,
    FILTER_NEWEST,
    FILTER_DISCOUNTS,
    FILTER_LAST_UPDATED,
    FILTER_RECOMMENDED,
    FILTER_TARGET_TAG,
    SEARCH_FROM_CAROUSEL,
}
