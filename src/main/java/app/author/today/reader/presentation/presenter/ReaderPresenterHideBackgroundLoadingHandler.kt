/*
 * Supplies the presenter's hideBackgroundLoadingOnError as a Throwable handler through a bound
 * reference.
 */
package app.author.today.reader.presentation.presenter

internal fun onHideBackgroundLoadingError(
    presenter: ReaderPresenter,
): ((Throwable) -> Unit) = presenter::hideBackgroundLoadingOnError
