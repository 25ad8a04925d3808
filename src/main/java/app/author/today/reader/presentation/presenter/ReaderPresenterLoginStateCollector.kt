/*
 * Stores the latest Boolean in hasPurchase; when it changes from a known earlier value, the view
 * reloads and the presenter refreshes, while the first emission is only recorded.
 */
package app.author.today.reader.presentation.presenter

import kotlinx.coroutines.flow.FlowCollector

internal class ReaderPresenterLoginStateCollector(
    private val presenter: ReaderPresenter,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val oldState = presenter.hasPurchase
        if (oldState != null && value != oldState) {
            presenter.viewState.reload()
            presenter.refresh()
        }
        presenter.hasPurchase = value
    }
}
