/*
 * No-argument callback that, like BookPagePresenterLikeLoginAction, calls presenter.goToLogin when
 * invoked.
 */
package app.author.today.book_page_impl.presentation.presenter

internal class BookPagePresenterReportLoginAction(
    private val presenter: BookPagePresenter
) : () -> Unit {

    override fun invoke() {
        presenter.goToLogin()
    }
}
