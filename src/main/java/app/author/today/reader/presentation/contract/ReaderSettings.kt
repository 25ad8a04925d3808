/*
 * Declares the contract for the reader settings screen: a Moxy view that shows a loading, content
 * or error State, switches between simple and extended modes and opens one-shot dialogs and hints,
 * plus an abstract presenter that takes setting changes from the view. Changes flow from the view
 * into the presenter's setters, and the view is updated through setState, setMode and
 * updateBrightnessSettings, which are replayed after reattaching while the one-shot calls are not.
 */
package app.author.today.reader.presentation.contract

import app.author.today.reader.domain.entity.TouchZoneActions
import app.author.today.reader.domain.entity.TouchZones
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.text_to_speech_api.entity.TtsSettings
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import java.io.InputStream

interface ReaderSettings {
    /**
     * Default for unannotated methods, which here is only updateBrightnessSettings; the
     * annotations on setState and setMode restate the same strategy.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setState(state: State)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setMode(mode: Mode)

        /**
         * Replayed with the latest values only, since a newer call replaces the queued one.
         */
        fun updateBrightnessSettings(isAuto: Boolean, brightnessGesture: Boolean)

        @OneExecution
        fun showBrightnessGestureOnBoarding()

        @OneExecution
        fun showEducationForSimpleSettings()

        @OneExecution
        fun showEducationForExtendedSettings()

        @OneExecution
        fun openTTSSettings(settings: TtsSettings)

        @OneExecution
        fun showTouchZoneSettingsDialog(settings: Map<TouchZones, TouchZoneActions>)

        @OneExecution
        fun showError(error: String)
    }

    /**
     * OnError is a plain class, while OnContent is a data class compared by its settings.
     */
    sealed class State {
        object OnLoading : State()
        data class OnContent(val settings: Settings) : State()
        class OnError(val error: String) : State()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onSettingsOpened()
        abstract fun changeMode(mode: Mode)
        abstract fun showBrightnessGestureOnBoarding()

        /**
         * Declared as val, so callers cannot assign it; implementations supply the current value.
         */
        abstract val mode: Mode

        abstract fun onSaveSettings()
        abstract fun onResetSettings()

        abstract fun setAlpha(alpha: Float)
        abstract fun setTextAlign(alignMode: TextSettings.AlignMode)
        abstract fun setColorScheme(scheme: TextSettings.ColorScheme)
        abstract fun setAnimationEnabled(isAnimationEnabled: Boolean)
        /**
         * Takes a percent value together with the auto flag in one call; no range is enforced by
         * this contract.
         */
        abstract fun setBrightness(brightnessPercent: Int, isAuto: Boolean)
        abstract fun setColumnCount(count: Int)
        abstract fun setCustomColorScheme(scheme: TextSettings.CustomColorScheme)
        abstract fun setFont(font: TextSettings.Font)
        abstract fun setFontSize(fontSize: Int)
        abstract fun setHorizontalMargin(horizontalMargin: Int)
        abstract fun setHyphenated(isHyphenated: Boolean)
        abstract fun setLineHeight(lineHeight: Int)
        abstract fun setMode(mode: Mode)
        abstract fun setOrientation(orientation: ScreenSettings.Orientation)
        abstract fun setReaderMode(readerMode: TextSettings.ReaderMode)
        abstract fun setScreenOffTime(screenOffTime: ScreenSettings.ScreenOffTime)
        abstract fun setShowBattery(showBattery: Boolean)
        abstract fun setShowClock(showClock: Boolean)
        abstract fun setShowProgressBar(showProgressBar: Boolean)
        abstract fun setShowSystemStatusBar(showSystemStatusBar: Boolean)
        abstract fun setUseTapZones(use: Boolean)
        abstract fun setUseCustomTheme(use: Boolean)
        abstract fun resetTextSettings()
        abstract fun removeExternalFont(font: TextSettings.Font.ExternalFont)
        abstract fun importFont(name: String, fileData: InputStream)
        abstract fun openTouchZones()
        abstract fun saveTouchZones(settings: Map<TouchZones, TouchZoneActions>)
        abstract fun onBackPressed()
        abstract fun saveTtsSettings(settings: TtsSettings)
        abstract fun setUseVolumeButtons(useVolumeButtons: Boolean)

    }

    /**
     * Only two modes exist; the view is switched between them with setMode and the presenter
     * exposes the current one as mode.
     */
    enum class Mode {
        SIMPLE, EXTENDED
    }

    /**
     * Empty companion that gives other code a ReaderSettings.Companion receiver for extension
     * members.
     */
    companion object
}
