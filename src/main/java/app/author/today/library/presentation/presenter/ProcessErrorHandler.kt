/*
 * Error callback that passes every Throwable straight to the presenter's processError method.
 */
package app.author.today.library.presentation.presenter

internal class ProcessErrorHandler(

    private val presenter: LibraryPresenter,

    ) : (Throwable) -> Unit {

    override operator fun invoke(

        error: Throwable,

    ) = presenter.processError(error)

}
