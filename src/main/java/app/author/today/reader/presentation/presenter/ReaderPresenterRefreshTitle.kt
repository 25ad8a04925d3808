/*
 * Returns a callback that passes a non-null title to updateLoadingStatus and ignores null.
 */
package app.author.today.reader.presentation.presenter

internal fun showTitle(
    presenter: ReaderPresenter,
): ((String?) -> Unit) = { it?.let(presenter.viewState::updateLoadingStatus) }
