/*
 * Moxy view state that stands between the presenter and any attached CommonSettings.View. Each
 * View method wraps its arguments in a ViewCommand, records it in viewCommands, forwards the call
 * to every attached view, then lets the command's strategy decide what stays queued. The nested
 * command classes hold the same arguments so Moxy can replay them to a view that attaches later.
 * Their tag strings and strategies match the annotations on CommonSettings.View.
 */
package app.author.today.settings_common.presentation.contract

import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository.SideMenuForLibrary
import app.author.today.start.data.StartUpRepository.StartUpScreen
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class CommonSettingsViewState : MvpViewState<CommonSettings.View>(), CommonSettings.View {

    override fun changeThemeLocal(uiMode: UiMode) {
        val command = ChangeThemeLocalCommand(uiMode)
        // Recording comes first so that, when no view is attached, the command stays queued and is
        // applied once a view attaches.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, and that is what keeps an undelivered one-shot command
        // waiting for the next view.
        if (hasNotView()) return
        views.forEach { view -> view.changeThemeLocal(uiMode) }
        // Under OneExecutionStateStrategy this removes the command after delivery, so the theme
        // change is not repeated on re-attach.
        viewCommands.afterApply(command)
    }

    override fun openThemePickerDialog(currentUiMode: UiMode) {
        val command = OpenThemePickerDialogCommand(currentUiMode)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        views.forEach { view -> view.openThemePickerDialog(currentUiMode) }
        viewCommands.afterApply(command)
    }

    override fun openLibrarySideMenuPickerDialog(
        current: SideMenuForLibrary,
        availableVariants: List<SideMenuForLibrary>
    ) {
        val command = OpenLibrarySideMenuPickerDialogCommand(current, availableVariants)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        // The variants list is passed through as given, and the command keeps the same reference
        // for a later replay.
        views.forEach { view ->
            view.openLibrarySideMenuPickerDialog(current, availableVariants)
        }
        viewCommands.afterApply(command)
    }

    override fun openStartUpScreenPickerDialog(
        currentStartUpScreen: StartUpScreen,
        availableVariants: List<StartUpScreen>
    ) {
        val command = OpenStartUpScreenPickerDialogCommand(
            currentStartUpScreen,
            availableVariants
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        views.forEach { view ->
            view.openStartUpScreenPickerDialog(currentStartUpScreen, availableVariants)
        }
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String, isError: Boolean) {
        val command = ShowMessageCommand(message, isError)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        views.forEach { view -> view.showMessage(message, isError) }
        viewCommands.afterApply(command)
    }

    override fun onState(state: CommonSettings.State) {
        // OnStateCommand uses AddToEndSingleStrategy, so beforeApply drops any earlier onState
        // command and only the newest state is kept for replay.
        val command = OnStateCommand(state)
        viewCommands.beforeApply(command)

        if (hasNotView()) return
        views.forEach { view -> view.onState(state) }
        viewCommands.afterApply(command)
    }

    /**
     * Moxy calls apply when it replays queued commands to a view that attaches after the original
     * call.
     */
    class ChangeThemeLocalCommand(val mode: UiMode) :
        ViewCommand<CommonSettings.View>(
            "changeThemeLocal",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CommonSettings.View) {
            view.changeThemeLocal(mode)
        }
    }

    class OpenThemePickerDialogCommand(val mode: UiMode) :
        ViewCommand<CommonSettings.View>(
            "openThemePickerDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CommonSettings.View) {
            view.openThemePickerDialog(mode)
        }
    }

    class OpenStartUpScreenPickerDialogCommand(
        val startUpScreen: StartUpScreen,
        val availableVariants: List<StartUpScreen>
    ) :
        ViewCommand<CommonSettings.View>(
            "openStartUpScreenPickerDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CommonSettings.View) {
            view.openStartUpScreenPickerDialog(startUpScreen, availableVariants)
        }
    }

    class OpenLibrarySideMenuPickerDialogCommand(
        val library: SideMenuForLibrary,
        val availableVariants: List<SideMenuForLibrary>
    ) :
        ViewCommand<CommonSettings.View>(
            "openLibrarySideMenuPickerDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CommonSettings.View) {
            view.openLibrarySideMenuPickerDialog(library, availableVariants)
        }
    }

    class ShowMessageCommand(val message: String, val isError: Boolean) :
        ViewCommand<CommonSettings.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CommonSettings.View) {
            view.showMessage(message, isError)
        }
    }

    /**
     * AddToEndSingleStrategy matches commands by tag, so the fixed "onState" tag is what lets a
     * new state replace the previous one.
     */
    class OnStateCommand(val state: CommonSettings.State) :
        ViewCommand<CommonSettings.View>("onState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CommonSettings.View) {
            view.onState(state)
        }
    }

}
