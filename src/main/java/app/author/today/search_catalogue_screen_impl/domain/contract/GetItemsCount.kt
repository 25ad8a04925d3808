package app.author.today.search_catalogue_screen_impl.domain.contract

/**
 * Returns the item count for the current search.
 */
internal interface GetItemsCount {
    suspend fun countItems(): Int
}
