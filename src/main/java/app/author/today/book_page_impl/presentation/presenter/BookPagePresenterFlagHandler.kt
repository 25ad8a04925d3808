/*
 * Suspend callback that ignores its Boolean argument and calls
 * presenter.refreshRecommendationsStatic on every invocation.
 */
package app.author.today.book_page_impl.presentation.presenter

internal class BookPagePresenterFlagHandler(
    private val presenter: BookPagePresenter
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        presenter.refreshRecommendationsStatic()
    }
}
