/*
 * Flow wrapper that runs the upstream flow through a new BookPagePresenterFilterCollector on each
 * collect, so its collectors receive only true values.
 */
package app.author.today.book_page_impl.presentation.presenter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookPagePresenterFilterFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BookPagePresenterFilterCollector(collector))
    }
}
