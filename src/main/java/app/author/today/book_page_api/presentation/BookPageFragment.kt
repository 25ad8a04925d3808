/*
 * Contract for the book page, where both the fragment and its navigation Screen expose the work id
 * they were built for.
 */
package app.author.today.book_page_api.presentation

import app.author.today.main_api.features.MainSubFeature

interface BookPageFragment {

    fun getWorkId(): Int

    abstract class Screen (
        private val workId: Int,
        private val queryParams: Map<String, String?>,
        clearContainer: Boolean
    ) : MainSubFeature.MainSubScreen(clearContainer) {

        fun getWorkId() = workId

    }

}
