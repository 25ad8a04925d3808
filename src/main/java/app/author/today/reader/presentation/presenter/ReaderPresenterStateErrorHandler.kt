/*
 * Exposes presenter.processError as a Throwable callback through a bound reference.
 */
package app.author.today.reader.presentation.presenter

internal fun onStateError(presenter: ReaderPresenter): ((Throwable) -> Unit) = presenter::processError
