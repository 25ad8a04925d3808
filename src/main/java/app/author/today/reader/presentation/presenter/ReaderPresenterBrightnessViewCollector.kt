/*
 * Passes each brightness value unchanged to the view state's updateBrightness, with no conversion
 * or filtering.
 */
package app.author.today.reader.presentation.presenter

import kotlinx.coroutines.flow.FlowCollector

internal class ReaderPresenterBrightnessViewCollector(
    private val presenter: ReaderPresenter,
) : FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        presenter.viewState.updateBrightness(value)
    }
}
