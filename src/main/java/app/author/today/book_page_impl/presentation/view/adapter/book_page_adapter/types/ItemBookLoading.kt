/*
 * A stateless singleton row of type PANEL_LOADING; every use shares the one instance.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal object ItemBookLoading: BookPageItem(BookPageType.PANEL_LOADING)
