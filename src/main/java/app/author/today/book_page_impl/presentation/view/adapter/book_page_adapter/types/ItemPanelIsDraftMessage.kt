/*
 * A single stateless instance stands for the PANEL_IS_DRAFT_MESSAGE item.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal object ItemPanelIsDraftMessage : BookPageItem(BookPageType.PANEL_IS_DRAFT_MESSAGE)
