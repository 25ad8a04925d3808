/*
 * Wraps a recommendations state in a PANEL_RECOMMENDATIONS row; it is a plain class, so equality
 * is by identity, not by state.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.book_page_impl.presentation.BookPage

internal class ItemBookRecommendations(
    val state: BookPage.RecommendationsState
) : BookPageItem(BookPageType.PANEL_RECOMMENDATIONS)
