/*
 * Collector that wraps a downstream collector and drops every false value. True values pass
 * through unchanged, and BookPagePresenterFilterFlow installs it.
 */
package app.author.today.book_page_impl.presentation.presenter

import kotlinx.coroutines.flow.FlowCollector

class BookPagePresenterFilterCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {

    // Passes on only true values
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
