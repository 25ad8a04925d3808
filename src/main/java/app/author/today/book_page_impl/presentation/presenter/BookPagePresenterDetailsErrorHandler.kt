/*
 * Function object that hands each Throwable it receives to presenter.handleDetailsError.
 */
package app.author.today.book_page_impl.presentation.presenter

internal class BookPagePresenterDetailsErrorHandler(
    private val presenter: BookPagePresenter
) : (Throwable) -> Unit {

    override fun invoke(p0: Throwable) {
        presenter.handleDetailsError(p0)
    }
}
