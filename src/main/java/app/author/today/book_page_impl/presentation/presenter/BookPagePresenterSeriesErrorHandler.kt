/*
 * Function object that hands each Throwable it receives to presenter.handleSeriesError.
 */
package app.author.today.book_page_impl.presentation.presenter

internal class BookPagePresenterSeriesErrorHandler(
    private val presenter: BookPagePresenter
) : (Throwable) -> Unit {

    override fun invoke(p0: Throwable) {
        presenter.handleSeriesError(p0)
    }
}
