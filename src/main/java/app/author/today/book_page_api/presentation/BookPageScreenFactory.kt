/*
 * Contract that builds the book page Screen from a work id, query parameters and
 * container-clearing flag.
 */
package app.author.today.book_page_api.presentation

import app.author.today.main_api.features.MainSubFeature

interface BookPageScreenFactory {

    fun createScreen(
        workId: Int,
        queryParams: Map<String, String?>,
        clearContainer: Boolean
    ): BookPageFragment.Screen

}
