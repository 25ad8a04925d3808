/*
 * Collector that ignores the emitted value and calls presenter.loadWork with the fixed workId on
 * every emission, true or false.
 */
package app.author.today.book_page_impl.presentation.presenter

import kotlinx.coroutines.flow.FlowCollector

internal class BookPagePresenterFlagCollector(
    private val presenter: BookPagePresenter,
    private val workId: Int
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        presenter.loadWork(workId)
    }
}
