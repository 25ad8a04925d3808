/*
 * Bound reference to presenter.goToChapter, exposed as a callback taking an Int.
 */
package app.author.today.reader.presentation.presenter

internal fun onGoToChapter(
    presenter: ReaderPresenter,
): ((Int) -> Unit) = presenter::goToChapter
