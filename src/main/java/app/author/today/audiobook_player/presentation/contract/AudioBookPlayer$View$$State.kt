/*
 * Buffers the player screen's view calls so the presenter can make them whether or not a view is
 * attached. Each view method wraps its arguments in a matching ViewCommand, passes it to the
 * command queue, forwards the call to every attached view, then tells the queue that the call was
 * delivered. The strategy class given to each command decides what the queue keeps. The latest
 * onState command stays queued for replay. The other nine commands are removed once a view has run
 * them, or they wait in the queue until a view attaches.
 */
package app.author.today.audiobook_player.presentation.contract

import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `AudioBookPlayer$View$$State` : MvpViewState<AudioBookPlayer.View>(), AudioBookPlayer.View {

    /**
     * Carries one screen state. AddToEndSingleStrategy removes any earlier queued command tagged
     * "onState" before adding this one. For example, Loading followed by Content leaves only
     * Content to replay when a view attaches.
     */
    inner class OnStateCommand(val state: AudioBookPlayer.State) :
        ViewCommand<AudioBookPlayer.View>("onState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.onState(state)
        }
    }

    /**
     * beforeApply runs before the no-view check, so a state set while detached is still queued and
     * rendered on attach. afterApply is reached only when at least one view has received the call.
     */
    override fun onState(state: AudioBookPlayer.State) {
        val command = OnStateCommand(state)
        viewCommands.beforeApply(command)

        // With no view attached, nothing is delivered now. The command stays in the queue and is
        // applied when a view attaches.
        if (hasNotView()) return

        for (v in views) {
            v.onState(state)
        }
        viewCommands.afterApply(command)
    }

    /**
     * This command runs only once. OneExecutionStateStrategy shows the error to the attached views
     * and then removes it from the queue, so attaching again does not show it a second time. If no
     * view is attached, the command waits in the queue for the first one.
     */
    inner class ShowErrorCommand(val error: String) :
        ViewCommand<AudioBookPlayer.View>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.showError(error)
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showError(error)
        }
        // afterApply lets OneExecutionStateStrategy remove the command now that the views have run
        // it. Without this call, the same error would be applied again on the next attach.
        viewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val message: String) :
        ViewCommand<AudioBookPlayer.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Carries no data. Like the other commands that use OneExecutionStateStrategy, it is applied
     * once and then dropped.
     */
    inner class ReloadCommand :
        ViewCommand<AudioBookPlayer.View>("reload", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.reload()
        }
    }

    override fun reload() {
        val command = ReloadCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.reload()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Stores the speed given at call time. A view that attaches later opens the menu with this
     * value.
     */
    inner class OpenSpeedMenuCommand(val speed: Float) :
        ViewCommand<AudioBookPlayer.View>("openSpeedMenu", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.openSpeedMenu(speed)
        }
    }

    override fun openSpeedMenu(speed: Float) {
        val command = OpenSpeedMenuCommand(speed)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.openSpeedMenu(speed)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the three menu arguments so that a view attaching later gets the same download
     * permission, error text and preselected option that were passed at call time.
     */
    inner class OpenOptionsCommand(
        val canOpenDownloadMenu: Boolean,
        val onOpenDownloadErrorMessage: String,
        val initializedDownloadOption: DownloadOptionItem,
    ) : ViewCommand<AudioBookPlayer.View>("openOptions", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.openOptions(canOpenDownloadMenu, onOpenDownloadErrorMessage, initializedDownloadOption)
        }
    }

    override fun openOptions(
        canOpenDownloadMenu: Boolean,
        onOpenDownloadErrorMessage: String,
        initializedDownloadOption: DownloadOptionItem,
    ) {
        val command = OpenOptionsCommand(canOpenDownloadMenu, onOpenDownloadErrorMessage, initializedDownloadOption)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.openOptions(canOpenDownloadMenu, onOpenDownloadErrorMessage, initializedDownloadOption)
        }
        viewCommands.afterApply(command)
    }

    inner class OpenWorkStatusMenuCommand(val status: WorkLibraryStatus) :
        ViewCommand<AudioBookPlayer.View>("openWorkStatusMenu", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.openWorkStatusMenu(status)
        }
    }

    override fun openWorkStatusMenu(
        status: WorkLibraryStatus,
    ) {
        val command = OpenWorkStatusMenuCommand(status)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.openWorkStatusMenu(status)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps only the work id. The view builds the report dialog from it.
     */
    inner class ShowReportDialogCommand(val workId: Int) :
        ViewCommand<AudioBookPlayer.View>("showReportDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AudioBookPlayer.View) {
            view.showReportDialog(workId = workId)
        }
    }

    override fun showReportDialog(workId: Int) {
        val command = ShowReportDialogCommand(workId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showReportDialog(workId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Stores both the chapter and the second offset, so a delayed dialog still refers to the exact
     * position reported at call time.
     */
    inner class ShowProgressFromNetDialogCommand(val chapterId: Int, val progressSeconds: Int) :
        ViewCommand<AudioBookPlayer.View>(
            "showProgressFromNetDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AudioBookPlayer.View) {
            view.showProgressFromNetDialog(
                chapterId = chapterId,
                progressSeconds = progressSeconds
            )
        }
    }

    override fun showProgressFromNetDialog(chapterId: Int, progressSeconds: Int) {
        val command = ShowProgressFromNetDialogCommand(chapterId, progressSeconds)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.showProgressFromNetDialog(
                chapterId = chapterId,
                progressSeconds = progressSeconds
            )
        }
        viewCommands.afterApply(command)
    }

    /**
     * Timer updates use the same one-shot strategy. Updates made while no view is attached pile up
     * in call order, and they are all applied in turn and then removed when a view attaches.
     * isServiceAlive is passed through unchanged, including null.
     */
    inner class UpdateSleepTimerCommand(
        val duration: Long,
        val timerWorkState: SleepTimerInfo.SleepTimerWorkState,
        val progressType: SleepTimerInfo.SleepTimerProgressType,
        val isServiceAlive: Boolean?,
    ) :
        ViewCommand<AudioBookPlayer.View>(
            "updateSleepTimer",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AudioBookPlayer.View) {
            view.updateSleepTimer(
                duration = duration,
                timerWorkState = timerWorkState,
                progressType = progressType,
                isServiceAlive = isServiceAlive,
            )
        }
    }

    override fun updateSleepTimer(
        duration: Long,
        timerWorkState: SleepTimerInfo.SleepTimerWorkState,
        progressType: SleepTimerInfo.SleepTimerProgressType,
        isServiceAlive: Boolean?,
    ) {
        val command = UpdateSleepTimerCommand(
            duration = duration,
            timerWorkState = timerWorkState,
            progressType = progressType,
            isServiceAlive = isServiceAlive,
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (v in views) {
            v.updateSleepTimer(
                duration = duration,
                timerWorkState = timerWorkState,
                progressType = progressType,
                isServiceAlive = isServiceAlive,
            )
        }
        // Reached only when views exist. At that point the queue drops this timer update.
        viewCommands.afterApply(command)
    }
}
