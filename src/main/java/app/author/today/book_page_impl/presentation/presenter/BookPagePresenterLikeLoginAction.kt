/*
 * No-argument callback that calls presenter.goToLogin each time it is invoked.
 */
package app.author.today.book_page_impl.presentation.presenter

internal class BookPagePresenterLikeLoginAction(
    private val presenter: BookPagePresenter
) : () -> Unit {

    override fun invoke() {
        presenter.goToLogin()
    }
}
