/*
 * Hides the on-screen brightness value, then turns each brightness value into a percent and emits
 * a settings copy on brightnessFlow; with no current content, nothing is emitted.
 */
package app.author.today.reader.presentation.presenter

import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

internal class ReaderPresenterBrightnessSettingsCollector(
    private val presenter: ReaderPresenter,
) : FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        presenter.viewState.hideBrightnessValue()
        val oldSettings = presenter.getCurrentContent()?.settings
        if (oldSettings != null) {
            // Only brightnessPercent changes, e.g. 0.456 gives (45.6).roundToInt() = 46.
            val newSettings = oldSettings.copy(
                screenSettings = oldSettings.screenSettings.copy(
                    brightnessPercent = (value * 100).roundToInt()
                )
            )
            presenter.brightnessFlow.emit(newSettings)
        }
    }
}
