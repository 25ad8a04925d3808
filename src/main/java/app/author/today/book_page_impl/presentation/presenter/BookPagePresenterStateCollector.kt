/*
 * Collector that pushes each emitted BookPage.State straight to presenter.viewState.onState, so
 * the view state follows the flow in emission order.
 */
package app.author.today.book_page_impl.presentation.presenter

import app.author.today.book_page_impl.presentation.BookPage
import kotlinx.coroutines.flow.FlowCollector

internal class BookPagePresenterStateCollector(
    private val presenter: BookPagePresenter
) : FlowCollector<BookPage.State> {

    override suspend fun emit(value: BookPage.State) {
        presenter.viewState.onState(value)
    }
}
