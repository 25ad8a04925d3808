/*
 * Carries a nullable description, author notes and tag list as one INFO_ADDITIONAL book-page item.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal data class ItemInfoAdditional(
    val description: String?,
    val authorNotes: String?,
    val tags: List<String>?,
) : BookPageItem(BookPageType.INFO_ADDITIONAL)
