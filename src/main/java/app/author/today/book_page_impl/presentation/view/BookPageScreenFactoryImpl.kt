/*
 * Hands callers the api-level BookPageFragment.Screen by passing the work id, query parameters and
 * clear-container flag straight into BookPageFragmentImpl.Screen.
 */
package app.author.today.book_page_impl.presentation.view

import app.author.today.book_page_api.presentation.BookPageFragment
import app.author.today.book_page_api.presentation.BookPageScreenFactory

class BookPageScreenFactoryImpl : BookPageScreenFactory {
    override fun createScreen(
        workId: Int,
        queryParams: Map<String, String?>,
        clearContainer: Boolean
    ): BookPageFragment.Screen {
        return BookPageFragmentImpl.Screen(workId, queryParams, clearContainer)
    }
}
