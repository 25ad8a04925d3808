/*
 * Base class for book page rows; type holds each item's BookPageType and is fixed when the item is
 * constructed.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal abstract class BookPageItem(val type: BookPageType)
