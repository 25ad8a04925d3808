/*
 * Acts as the ReaderMenu.View that the presenter talks to. Each method wraps its arguments in an
 * inner command, gives the command to the command queue so its strategy can record it, and then
 * calls the same method on every attached view. Because each command holds its arguments and can
 * apply them to a view, the queue can deliver recorded calls to views that attach later. The same
 * five-step pattern repeats for every method, so changing one method means changing its command
 * class to match.
 */
package app.author.today.reader.presentation.contract

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Replays the reader menu's commands to attached views by their strategies, as the other reader
 * view states do.
 */
class ReaderMenuViewState : MvpViewState<ReaderMenu.View>(), ReaderMenu.View {

    /**
     * AddToEndSingleStrategy keeps only the newest command of this kind, so a returning view gets
     * just the latest menu state.
     */
    inner class SetMenuStateCommand(val state: ReaderMenu.MenuState) :
        ViewCommand<ReaderMenu.View>("setMenuState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.setMenuState(state)
    }

    override fun setMenuState(state: ReaderMenu.MenuState) {
        val command = SetMenuStateCommand(state)
        // beforeApply runs even with no view attached, so the call is recorded for a later view.
        // The early return then skips afterApply.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        // The views are called directly, not through apply. afterApply then lets the strategy
        // handle the command that was just delivered.
        for (view in views) view.setMenuState(state)
        viewCommands.afterApply(command)
    }

    inner class SetLikeStateCommand(val state: ReaderMenu.LikeState) :
        ViewCommand<ReaderMenu.View>("setLikeState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.setLikeState(state)
    }

    override fun setLikeState(state: ReaderMenu.LikeState) {
        val command = SetLikeStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setLikeState(state)
        viewCommands.afterApply(command)
    }

    inner class SetStatusStateCommand(val state: ReaderMenu.StatusState) :
        ViewCommand<ReaderMenu.View>("setStatusState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.setStatusState(state)
    }

    override fun setStatusState(state: ReaderMenu.StatusState) {
        val command = SetStatusStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setStatusState(state)
        viewCommands.afterApply(command)
    }

    inner class SetCommentsStateCommand(val state: ReaderMenu.CommentsState) :
        ViewCommand<ReaderMenu.View>("setCommentsState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.setCommentsState(state)
    }

    override fun setCommentsState(state: ReaderMenu.CommentsState) {
        val command = SetCommentsStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCommentsState(state)
        viewCommands.afterApply(command)
    }

    inner class SetRewardStateCommand(val state: ReaderMenu.RewardState) :
        ViewCommand<ReaderMenu.View>("setRewardState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.setRewardState(state)
    }

    override fun setRewardState(state: ReaderMenu.RewardState) {
        val command = SetRewardStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setRewardState(state)
        viewCommands.afterApply(command)
    }

    /**
     * The two lists are stored as references, so a replay passes the same list instances that were
     * given.
     */
    inner class SetMarksStateCommand(val isAvailable: Boolean, val currentMarks: List<MarkEntity>, val allMarks: List<MarkEntity>) :
        ViewCommand<ReaderMenu.View>("setMarksState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.setMarksState(isAvailable, currentMarks, allMarks)
    }

    /**
     * As with the section setters above, only the newest marks command is kept for replay.
     */
    override fun setMarksState(isAvailable: Boolean, currentMarks: List<MarkEntity>, allMarks: List<MarkEntity>) {
        val command = SetMarksStateCommand(isAvailable, currentMarks, allMarks)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setMarksState(isAvailable, currentMarks, allMarks)
        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy removes the command once it has been delivered. If no view was
     * attached when it was sent, it waits and is delivered once to the next view.
     */
    inner class SetCurrentStatusCommand(val status: WorkLibraryStatus) :
        ViewCommand<ReaderMenu.View>("setCurrentStatus", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.setCurrentStatus(status)
    }

    override fun setCurrentStatus(status: WorkLibraryStatus) {
        val command = SetCurrentStatusCommand(status)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setCurrentStatus(status)
        viewCommands.afterApply(command)
    }

    /**
     * The action holds a lambda, so a queued message keeps whatever that lambda captures until the
     * message is delivered.
     */
    inner class ShowMessageCommand(val message: String, val isError: Boolean, val action: Pair<String, () -> Unit>?) :
        ViewCommand<ReaderMenu.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.showMessage(message, isError, action)
    }

    override fun showMessage(message: String, isError: Boolean, action: Pair<String, () -> Unit>?) {
        val command = ShowMessageCommand(message, isError, action)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showMessage(message, isError, action)
        viewCommands.afterApply(command)
    }

    /**
     * The command has no arguments, but each call still makes a new command so that it can be
     * queued.
     */
    inner class ShowReportCommand() :
        ViewCommand<ReaderMenu.View>("showReport", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReaderMenu.View) = view.showReport()
    }

    override fun showReport() {
        val command = ShowReportCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showReport()
        viewCommands.afterApply(command)
    }
}
