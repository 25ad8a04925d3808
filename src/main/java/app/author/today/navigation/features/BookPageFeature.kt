/*
 * Describes a book-page sub-feature of the main screen. Koin resolves it with a work id, query
 * parameters and a clearContainer flag, and that flag is passed on to MainSubFeature.
 */
package app.author.today.navigation.features

import app.author.today.book_page_api.presentation.BookPageFragment
import app.author.today.main_api.features.MainSubFeature
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

abstract class BookPageFeature(
    private val workId: Int,
    private val queryParams: Map<*, *>,
    clearContainer: Boolean,
) : MainSubFeature<BookPageFragment.Screen>(clearContainer) {
    companion object : KoinComponent {
        /**
         * Query params default to an empty map rather than null, and clearContainer defaults to
         * true.
         */
        fun create(
            workId: Int,
            queryParams: Map<*, *> = mapOf<String, Any?>(),
            clearContainer: Boolean = true
        ): BookPageFeature = getKoin().get<BookPageFeature> {
            parametersOf(workId, queryParams, clearContainer)
        }
    }
}
