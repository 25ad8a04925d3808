/*
 * Presents the reader's text and screen settings, turning each user change into a new Settings
 * value and saving it. refresh loads the stored settings once into a MutableStateFlow, which is
 * the only copy edited afterwards. The setter methods transform that flow's value through
 * updateTextSettings or updateScreenSettings. A child coroutine started in refresh collects later
 * values and saves colors, the night-mode flag and the settings. Until the first refresh has
 * loaded a value, the settings field is null and every setter does nothing, so setMode must run
 * before edits take effect.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.reader.R
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.ScreenSettings.Orientation
import app.author.today.reader.domain.entity.ScreenSettings.ScreenOffTime
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.TouchZoneActions
import app.author.today.reader.domain.entity.TouchZones
import app.author.today.reader.domain.entity.TextSettings.AlignMode
import app.author.today.reader.domain.entity.TextSettings.ColorScheme
import app.author.today.reader.domain.entity.TextSettings.CustomColorScheme
import app.author.today.reader.domain.entity.TextSettings.Font
import app.author.today.reader.domain.entity.TextSettings.Font.ExternalFont
import app.author.today.reader.domain.entity.TextSettings.ReaderMode
import app.author.today.reader.domain.usecases.contract.DeleteExternalFont
import app.author.today.reader.domain.usecases.contract.GetNeedShowExtendedSettingsEducation
import app.author.today.reader.domain.usecases.contract.GetNeedShowSimpleSettingsEducation
import app.author.today.reader.domain.usecases.contract.GetSettings
import app.author.today.reader.domain.usecases.contract.ResetSettings
import app.author.today.reader.domain.usecases.contract.SaveNewFont
import app.author.today.reader.domain.usecases.contract.SaveSettings
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowExtendedSettingsEducation
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowSimpleSettingsEducation
import app.author.today.reader.presentation.contract.ReaderSettings
import app.author.today.reader.presentation.contract.ReaderSettings.Mode
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManager
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_api.settings.GetTTSSettings
import app.author.today.text_to_speech_api.settings.SaveTTSSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import moxy.InjectViewState
import java.io.InputStream

@InjectViewState
internal class ReaderSettingPresenter(
    private val resourceProvider: ResourceProvider,
    private val getSettingsUseCase: GetSettings,
    private val saveSettingsUseCase: SaveSettings,
    private val resetSettingsUseCase: ResetSettings,
    private val readerColorsManager: ReaderColorsManager,
    private val modeManager: AuthorTodayModeManager,
    private val getTtsSettingsUseCase: GetTTSSettings,
    private val saveTtsSettingsUseCase: SaveTTSSettings,
    private val getNeedShowSimpleEducation: GetNeedShowSimpleSettingsEducation,
    private val getNeedShowExtendedEducation: GetNeedShowExtendedSettingsEducation,
    private val updateNeedShowSimpleEducation: UpdateNeedShowSimpleSettingsEducation,
    private val updateNeedShowExtendedEducation: UpdateNeedShowExtendedSettingsEducation,
    private val saveNewFontUseCase: SaveNewFont,
    private val deleteExternalFontUseCase: DeleteExternalFont,
) : ReaderSettings.Presenter() {
    /**
     * Any failure in the refresh or onBackPressed coroutines replaces the whole screen with the
     * error state, not just a message.
     */
    private val exceptionHandler = createExceptionHandler {
        viewState.setState(ReaderSettings.State.OnError(resourceProvider.getString(R.string.reader_settings_error)))
    }
    /**
     * Used only by importFont, so a failed font import shows a message and leaves the loaded
     * content in place.
     */
    private val loadFontErrorHandler = createExceptionHandler {
        viewState.showError(resourceProvider.getString(R.string.font_import_error))
    }
    /**
     * Holds the current load or reset job, so that starting a new one cancels the previous one,
     * including its saving collector.
     */
    private var refreshJob: Job? = null

    private var currentMode = ReaderSettings.Mode.SIMPLE

    /**
     * Stays null until refresh has read the stored settings; afterwards the saving collector
     * observes it, so writing its value is what persists a change.
     */
    private var settings: MutableStateFlow<Settings>? = null
    /**
     * Set at load from the stored brightnessGesture flag; setUseTapZones uses it when it sets
     * brightnessGestureActive.
     */
    private var isBrightnessAuto: Boolean = false
    /**
     * Read by resetTextSettings to decide whether to show the brightness gesture onboarding.
     */
    private var brightnessGestureActive: Boolean = false

    /**
     * Returns silently when the flow is null, so screen edits made before loading finishes are
     * dropped rather than queued.
     */
    private fun updateScreenSettings(
        targetStateFlow: MutableStateFlow<Settings>?,
        transform: (ScreenSettings) -> ScreenSettings
    ) {
        val newSettingsFlow = targetStateFlow ?: return
        newSettingsFlow.value = newSettingsFlow.value.let {
            it.copy(screenSettings = transform.invoke(it.screenSettings))
        }
    }

    /**
     * Works like updateScreenSettings, but replaces only the textSettings part and leaves
     * screenSettings untouched.
     */
    private fun updateTextSettings(
        targetStateFlow: MutableStateFlow<Settings>?,
        transform: (TextSettings) -> TextSettings
    ) {
        val newSettingsFlow = targetStateFlow ?: return
        newSettingsFlow.value = newSettingsFlow.value.let {
            it.copy(textSettings = transform.invoke(it.textSettings))
        }
    }

    /**
     * Shows loading, cancels any earlier job, then reads the first stored Settings and builds a
     * fresh flow around it. The view gets the content and the mode only after the flow and its
     * collector exist, so setters called from that point reach a live flow.
     */
    private fun refresh(mode: Mode) {
        viewState.setState(ReaderSettings.State.OnLoading)
        refreshJob?.cancel()
        refreshJob = launch(
            exceptionHandler
        ) {
            val settings = getSettingsUseCase().first()
            isBrightnessAuto = settings.screenSettings.brightnessGesture

            val settingsFlow = MutableStateFlow(settings)
            this@ReaderSettingPresenter.settings = settingsFlow

            // Applies and persists every change after the initial value
            launch {
                // drop(1) skips the value just loaded, so opening the screen does not write it
                // back. debounce(16) means a burst of changes less than 16 ms apart, such as a
                // dragged slider, is saved only once, using the last value.
                settingsFlow.drop(1)
                    .debounce(16)
                    .collect {
                        readerColorsManager.saveColors(
                            ReaderColorsManager.ReaderColors(
                                it.textSettings.fontColor,
                                it.textSettings.backgroundColor,
                            ),
                            it.textSettings.isNightMode,
                        )
                        // Colors and the night flag are applied before saveSettings, so the color
                        // manager and the mode manager reflect the change even if saving fails.
                        modeManager.isCurrentModeNight = it.textSettings.isNightMode

                        saveSettingsUseCase.saveSettings(it)
                    }
            }
            viewState.setState(
                ReaderSettings.State.OnContent(settings)
            )
            applyModeInternal(mode)
        }
    }

    /**
     * The field is assigned first because the mode getter reads currentMode. Each education prompt
     * appears only for its own mode, and only while its flag says it is still needed.
     */
    private fun applyModeInternal(value: Mode) {
        this.currentMode = value
        viewState.setMode(mode)
        if (mode == Mode.SIMPLE && getNeedShowSimpleEducation()) {
            viewState.showEducationForSimpleSettings()
        }
        if (mode == Mode.EXTENDED && getNeedShowExtendedEducation()) {
            viewState.showEducationForExtendedSettings()
        }
    }

    /**
     * Switches the screen to EXTENDED mode; it does not touch the stored values.
     */
    override fun onResetSettings() {
        applyModeInternal(Mode.EXTENDED)
    }

    /**
     * Switches the screen back to SIMPLE mode; the saving itself is done by the collector in
     * refresh.
     */
    override fun onSaveSettings() {
        applyModeInternal(Mode.SIMPLE)
    }

    override fun setTextAlign(alignMode: AlignMode) {
        updateTextSettings(this.settings) {
            it.copy(alignMode = alignMode)
        }
    }

    override fun setAnimationEnabled(isAnimationEnabled: Boolean) {
        updateTextSettings(this.settings) {
            it.copy(isAnimationEnabled = isAnimationEnabled)
        }
    }

    /**
     * The auto flag survives only when the percent is unchanged, and turning auto on clears the
     * gesture. Example: with 50 stored, (50, true) gives auto true and gesture false, while (60,
     * true) gives auto false, gesture false and percent 60.
     */
    override fun setBrightness(brightnessPercent: Int, isAuto: Boolean) {
        updateScreenSettings(this.settings) {
            it.copy(
                isBrightnessAuto = if (brightnessPercent == it.brightnessPercent) isAuto else false,
                brightnessGesture = if (isAuto) false else it.brightnessGesture,
                brightnessPercent = brightnessPercent
            )
        }
        // Sends the resulting flags back so the view's toggles match what was stored after the
        // rules above.
        settings?.value?.screenSettings?.let {
            viewState.updateBrightnessSettings(it.isBrightnessAuto, it.brightnessGesture)
        }
    }

    override fun setColumnCount(count: Int) {
        // Returns early when the count is already the current one, so no new value is built.
        if (this@ReaderSettingPresenter.settings?.value?.textSettings?.columnsCount == count) {
            return
        }
        updateTextSettings(this.settings) {
            it.copy(columnsCount = count)
        }
    }

    override fun setCustomColorScheme(scheme: CustomColorScheme) {
        updateTextSettings(this.settings) {
            it.copy(
                isCustomColorSchemeSelected = true,
                customColorScheme = scheme,
            )
        }
        // The content state is pushed again here because a scheme change alters several visible
        // colors at once.
        this@ReaderSettingPresenter.settings?.value?.let { viewState.setState(ReaderSettings.State.OnContent(it)) }
    }

    override fun setAlpha(alpha: Float) {
        updateScreenSettings(this.settings) { it.copy(customBarAlpha = alpha) }
    }

    override fun setColorScheme(scheme: ColorScheme) {
        updateTextSettings(this.settings) {
            it.copy(
                defaultColorScheme = scheme,
                isCustomColorSchemeSelected = false,
            )
        }
        this@ReaderSettingPresenter.settings?.value?.let { viewState.setState(ReaderSettings.State.OnContent(it)) }
    }

    override fun setFont(font: Font) {
        updateTextSettings(this.settings) {
            it.copy(fontSettings = it.fontSettings.copy(font = font))
        }
        this@ReaderSettingPresenter.settings?.value?.let { viewState.setState(ReaderSettings.State.OnContent(it)) }
    }

    override fun setFontSize(fontSize: Int) {
        updateTextSettings(this.settings) {
            it.copy(fontSettings = it.fontSettings.copy(fontSize = fontSize))
        }
    }

    override fun setHorizontalMargin(horizontalMargin: Int) {
        updateTextSettings(this.settings) {
            it.copy(marginHorizontal = horizontalMargin)
        }
    }

    override fun setHyphenated(isHyphenated: Boolean) {
        updateTextSettings(this.settings) {
            it.copy(isHyphenated = isHyphenated)
        }
    }

    override fun setLineHeight(lineHeight: Int) {
        updateTextSettings(settings) {
            it.copy(lineHeight = lineHeight)
        }
    }

    override fun setOrientation(orientation: Orientation) {
        updateScreenSettings(this.settings) {
            it.copy(orientation = orientation)
        }
    }

    override fun setReaderMode(readerMode: ReaderMode) {
        updateTextSettings(this.settings) {
            it.copy(readerMode = readerMode)
        }
    }

    override fun setScreenOffTime(screenOffTime: ScreenOffTime) {
        updateScreenSettings(this.settings) {
            it.copy(screenOffTime = screenOffTime)
        }
    }

    override fun setShowBattery(showBattery: Boolean) {
        updateScreenSettings(this.settings) {
            it.copy(showBattery = showBattery)
        }
    }

    override fun setShowClock(showClock: Boolean) {
        updateScreenSettings(this.settings) {
            it.copy(showClock = showClock)
        }
    }

    override fun setShowProgressBar(showProgressBar: Boolean) {
        updateScreenSettings(this.settings) {
            it.copy(showProgress = showProgressBar)
        }
    }

    override fun setShowSystemStatusBar(showSystemStatusBar: Boolean) {
        updateScreenSettings(this.settings) {
            it.copy(showSystemStatusBar = showSystemStatusBar)
        }
        this@ReaderSettingPresenter.settings?.value?.let { viewState.setState(ReaderSettings.State.OnContent(it)) }
    }

    /**
     * Turning tap-zone brightness on forces auto brightness off; turning it off keeps the auto
     * flag as it was.
     */
    override fun setUseTapZones(use: Boolean) {
        updateScreenSettings(settings) {
            it.copy(
                isBrightnessAuto = if (use) false else it.isBrightnessAuto,
                brightnessGesture = use,
            )
        }
        settings?.value?.screenSettings?.let {
            viewState.updateBrightnessSettings(it.isBrightnessAuto, it.brightnessGesture)
        }
        // Takes isBrightnessAuto from the loaded field, not from the value just updated above.
        brightnessGestureActive = !isBrightnessAuto && use
    }

    override fun setUseCustomTheme(use: Boolean) {
        updateTextSettings(settings) {
            it.copy(
                isCustomColorSchemeSelected = use,
            )
        }
        settings?.value?.let { viewState.setState(ReaderSettings.State.OnContent(it)) }
    }

    override fun setUseVolumeButtons(useVolumeButtons: Boolean) {
        updateScreenSettings(this.settings) {
            it.copy(
                useVolumeButtons = useVolumeButtons
            )
        }
    }

    /**
     * Reflects the last mode passed to applyModeInternal and starts as SIMPLE.
     */
    override val mode: Mode get() = currentMode

    /**
     * Opens the TTS settings view with the stored TTS settings, even though the name mentions
     * touch zones.
     */
    override fun openTouchZones() {
        viewState.openTTSSettings(getTtsSettingsUseCase.getSettings())
    }

    /**
     * Shows the touch zone dialog only once settings are loaded; otherwise it does nothing.
     */
    override fun onSettingsOpened() {
        settings?.value?.screenSettings?.touchZoneSettings?.let {
            viewState.showTouchZoneSettingsDialog(it)
        }
    }

    /**
     * Every mode change reloads the settings from storage before the mode is applied.
     */
    override fun setMode(mode: Mode) {
        refresh(mode)
    }

    /**
     * Saves the font file first, so a failure leaves the settings unchanged and shows the import
     * error. The imported font becomes the selected font and is added to the available list only
     * if it is not already there.
     */
    override fun importFont(name: String, fileData: InputStream) {
        launch(loadFontErrorHandler) {
            val font = saveNewFontUseCase.saveNewFont(name, fileData)
            delay(1)
            updateTextSettings(settings) {
                val fontSettings = it.fontSettings
                it.copy(
                    fontSettings = fontSettings.copy(
                        font = font,
                        availableFonts = it.fontSettings.availableFonts.let { oldFonts ->
                            if (oldFonts.contains(font)) oldFonts else oldFonts.toMutableList()
                                .apply { add(font) }
                        },
                    )
                )
            }
            settings?.value?.let {
                viewState.setState(ReaderSettings.State.OnContent(it))
            }
        }
    }

    /**
     * Only shows the brightness gesture onboarding, and only when setUseTapZones last left
     * brightnessGestureActive true; no settings are reset.
     */
    override fun resetTextSettings() {
        if (brightnessGestureActive)
            viewState.showBrightnessGestureOnBoarding()
    }

    /**
     * The selected font is read before the update, so removing the font in use falls back to
     * Roboto. The settings and the view are updated before the file is deleted, so a failed
     * deletion is only logged and the font stays out of the list.
     */
    override fun removeExternalFont(font: ExternalFont) {
        launch(getLoggingHandler()) {
            val currentFont = settings?.value?.textSettings?.fontSettings?.font
            updateTextSettings(settings) {
                val fontSettings = it.fontSettings
                it.copy(
                    fontSettings = fontSettings.copy(
                        font = if (currentFont == font) {
                            Font.Roboto
                        } else {
                            it.fontSettings.font
                        },
                        availableFonts = it.fontSettings.availableFonts.let { oldFonts ->
                            if (oldFonts.contains(font)) {
                                oldFonts.toMutableList()
                                    .apply { remove(font) }
                            } else {
                                oldFonts
                            }
                        },
                    )
                )
            }
            settings?.value?.let {
                viewState.setState(ReaderSettings.State.OnContent(it))
            }
            deleteExternalFontUseCase.deleteExternalFont(font)
        }
    }

    /**
     * Marks the education for the given mode as seen, so applyModeInternal stops showing it; other
     * modes change nothing.
     */
    override fun changeMode(mode: Mode) {
        when (mode) {
            Mode.SIMPLE -> updateNeedShowSimpleEducation.setNeedShowSimpleSettingsEducation(false)
            Mode.EXTENDED -> updateNeedShowExtendedEducation.setNeedShowExtendedSettingsEducation(
                false
            )
            else -> Unit
        }
    }

    /**
     * Resets the stored settings and colors, then reloads them in the current mode through
     * refresh, which starts its own job.
     */
    override fun onBackPressed() {
        viewState.setState(ReaderSettings.State.OnLoading)
        refreshJob?.cancel()
        refreshJob = launch(exceptionHandler) {
            resetSettingsUseCase.resetSettings()
            readerColorsManager.resetColors()
            refresh(mode)
        }
    }

    override fun showBrightnessGestureOnBoarding() {
        viewState.showBrightnessGestureOnBoarding()
    }

    /**
     * Passes the TTS settings straight to their own store; they are not part of the Settings flow.
     */
    override fun saveTtsSettings(settings: TtsSettings) {
        saveTtsSettingsUseCase.save(settings)
    }

    /**
     * Replaces the whole touch zone map rather than merging it, and is saved by the collector like
     * any other screen setting.
     */
    override fun saveTouchZones(settings: Map<TouchZones, TouchZoneActions>) {
        updateScreenSettings(this.settings) {
            it.copy(touchZoneSettings = settings)
        }
    }

    companion object
}
