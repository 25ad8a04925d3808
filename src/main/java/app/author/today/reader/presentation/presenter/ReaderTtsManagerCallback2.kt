/*
 * Exposes presenter.showTtsEducationIfNeed as a no-argument callback through a bound reference.
 */
package app.author.today.reader.presentation.presenter

internal fun onShowTtsEducation(presenter: ReaderPresenter): (() -> Unit) =
    presenter::showTtsEducationIfNeed
