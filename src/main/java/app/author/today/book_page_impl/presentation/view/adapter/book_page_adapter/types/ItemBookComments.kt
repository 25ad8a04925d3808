/*
 * A PANEL_COMMENTS row that wraps the comments state and keeps the same type whatever that state
 * holds.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.book_page_impl.presentation.BookPage

internal class ItemBookComments(val commentsState: BookPage.CommentsState) :
    BookPageItem(BookPageType.PANEL_COMMENTS)
