/*
 * Suspend function object that never returns a value: each call ignores its argument and throws
 * the exception given at construction.
 */
package app.author.today.book_page_impl.presentation.presenter

internal class BookPagePresenterInternalRefreshError(
    private val exception: Exception
) : suspend (Boolean) -> Boolean {

    override suspend fun invoke(value: Boolean): Boolean {
        throw exception
    }
}
