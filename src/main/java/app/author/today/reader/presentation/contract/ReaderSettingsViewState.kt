/*
 * Implements the settings view as a Moxy view state that queues each call as a ViewCommand,
 * forwards it to each attached view and replays the queue to views that attach later, so settings
 * survive detaching. Each method runs beforeApply, returns early when no view is attached, calls
 * the views, then afterApply; state, mode and brightness use AddToEndSingleStrategy while dialogs,
 * hints and errors are one-shot.
 */
package app.author.today.reader.presentation.contract

import app.author.today.reader.domain.entity.TouchZoneActions
import app.author.today.reader.domain.entity.TouchZones
import app.author.today.text_to_speech_api.entity.TtsSettings
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Because it implements the View interface itself, it can stand wherever a View is expected and
 * record each call made on it.
 */
class ReaderSettingsViewState : MvpViewState<ReaderSettings.View>(), ReaderSettings.View {

    // #region updateBrightnessSettings

    inner class UpdateBrightnessSettingsCommand(val isAuto: Boolean, val brightnessGesture: Boolean) : ViewCommand<ReaderSettings.View>(
            "updateBrightnessSettings",
            AddToEndSingleStrategy::class.java
    ) {
        /**
         * Called on replay, so it must repeat exactly what the direct path does.
         */
        override fun apply(view: ReaderSettings.View) {
            view.updateBrightnessSettings(isAuto, brightnessGesture)
        }
    }

    override fun updateBrightnessSettings(isAuto: Boolean, brightnessGesture: Boolean) {
        val command = UpdateBrightnessSettingsCommand(isAuto, brightnessGesture)
        // Replaces any queued UpdateBrightnessSettingsCommand: toggling auto from true to false
        // while detached leaves only the false call to replay.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateBrightnessSettings(isAuto, brightnessGesture)
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region setState

    inner class SetStateCommand(val state: ReaderSettings.State) : ViewCommand<ReaderSettings.View>(
            "setState",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReaderSettings.View) {
            view.setState(state)
        }
    }

    /**
     * Matching is by command class, so a new SetStateCommand removes the old one but leaves a
     * queued SetModeCommand in place.
     */
    override fun setState(state: ReaderSettings.State) {
        val command = SetStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setState(state)
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region setMode

    inner class SetModeCommand(val mode: ReaderSettings.Mode) : ViewCommand<ReaderSettings.View>(
            "setMode",
            AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReaderSettings.View) {
            view.setMode(mode)
        }
    }

    override fun setMode(mode: ReaderSettings.Mode) {
        val command = SetModeCommand(mode)
        // Two calls, SIMPLE then EXTENDED, with no view attached leave one
        // SetModeCommand(EXTENDED), so a reattached view opens in extended mode.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setMode(mode)
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region error

    inner class ShowErrorCommand(val error: String) : ViewCommand<ReaderSettings.View>(
            "showError",
            OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReaderSettings.View) {
            view.showError(error)
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        // Queued before the early return, so an error raised while detached is shown once when a
        // view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError(error)
        }
        // Removes the one-shot command after delivery, so it is not repeated on the next attach.
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region show OnBoarding for brightness gesture

    inner class ShowBrightnessGestureOnBoardingCommand :
            ViewCommand<ReaderSettings.View>(
                    "showBrightnessGestureOnBoarding",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: ReaderSettings.View) {
            view.showBrightnessGestureOnBoarding()
        }
    }

    override fun showBrightnessGestureOnBoarding() {
        // Onboarding is one-shot, so reattaching the view after it has shown does not replay it.
        val command = ShowBrightnessGestureOnBoardingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showBrightnessGestureOnBoarding()
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region show education for simple settings

    inner class ShowEducationForSimpleSettingsCommand :
            ViewCommand<ReaderSettings.View>(
                    "showEducationForSimpleSettings",
                    OneExecutionStateStrategy::class.java
            ) {

        override fun apply(view: ReaderSettings.View) {
            view.showEducationForSimpleSettings()
        }
    }

    /**
     * Each call builds a fresh command with no arguments and is delivered once.
     */
    override fun showEducationForSimpleSettings() {
        val command = ShowEducationForSimpleSettingsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showEducationForSimpleSettings()
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region show education for extended settings

    inner class ShowEducationForExtendedSettingsCommand :
            ViewCommand<ReaderSettings.View>(
                    "showEducationForExtendedSettings",
                    OneExecutionStateStrategy::class.java
            ) {

        override fun apply(view: ReaderSettings.View) {
            view.showEducationForExtendedSettings()
        }
    }

    /**
     * A separate command class from the simple-mode hint, so both can wait in the queue together.
     */
    override fun showEducationForExtendedSettings() {
        val command = ShowEducationForExtendedSettingsCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showEducationForExtendedSettings()
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region open tts settings

    inner class OpenTTSSettingsCommand(val settings: TtsSettings)
         : ViewCommand<ReaderSettings.View>("openTTSSettings", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReaderSettings.View) {
            view.openTTSSettings(settings)
        }
    }

    /**
     * The command holds the same TtsSettings reference it was given and passes it to the view
     * unchanged.
     */
    override fun openTTSSettings(settings: TtsSettings) {
        val command = OpenTTSSettingsCommand(settings)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openTTSSettings(settings)
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region show touch zones settings

    inner class ShowTouchZoneSettingsDialogCommand(val settings: Map<TouchZones, TouchZoneActions>)
        : ViewCommand<ReaderSettings.View>("showTouchZoneSettingsDialog", OneExecutionStateStrategy::class.java) {
        /**
         * Expression body returning Unit; same effect as the block-bodied apply methods above.
         */
        override fun apply(view: ReaderSettings.View) = view.showTouchZoneSettingsDialog(settings)
    }

    override fun showTouchZoneSettingsDialog(settings: Map<TouchZones, TouchZoneActions>) {
        val command = ShowTouchZoneSettingsDialogCommand(settings)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // Single-statement loop; the order of beforeApply, early return and afterApply matches the
        // other methods.
        for (view in views) view.showTouchZoneSettingsDialog(settings)
        viewCommands.afterApply(command)
    }

    // #endregion

}
