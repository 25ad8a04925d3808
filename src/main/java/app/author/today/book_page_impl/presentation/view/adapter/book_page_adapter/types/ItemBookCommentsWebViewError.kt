/*
 * A single shared instance marking the comments web view error row; it carries no data.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal object ItemBookCommentsWebViewError : BookPageItem(BookPageType.PANEL_COMMENTS_WEB_VIEW_ERROR)
