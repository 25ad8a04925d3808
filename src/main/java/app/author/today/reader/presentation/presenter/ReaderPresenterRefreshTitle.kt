package app.author.today.reader.presentation.presenter

/**
 * Sends the title to the loading status, and it may be null.
 */
internal fun showTitle(
    presenter: ReaderPresenter,
): ((String?) -> Unit) = { presenter.viewState.updateLoadingStatus(it) }
