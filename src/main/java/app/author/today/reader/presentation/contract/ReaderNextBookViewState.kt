/*
 * Holds the next-book view's command queue: each view call is wrapped in a ViewCommand, recorded
 * under its strategy, sent at once to every attached view and replayed to views that attach later.
 * All four methods keep the same order: beforeApply, early return when no view is attached, direct
 * call to each view, then afterApply.
 */
package app.author.today.reader.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class ReaderNextBookViewState : MvpViewState<ReaderNextBook.View>(), ReaderNextBook.View {

    // #region setState

    inner class SetStateCommand(val state: ReaderNextBook.State) : ViewCommand<ReaderNextBook.View>(
            "setState",
            AddToEndSingleStrategy::class.java
    ) {
        /**
         * Used when the queue is replayed to a newly attached view, so it must make the same call
         * the direct path makes.
         */
        override fun apply(view: ReaderNextBook.View) {
            view.setState(state)
        }
    }

    override fun setState(state: ReaderNextBook.State) {
        val command = SetStateCommand(state)
        // beforeApply comes before the early return so the command is queued even with no view;
        // AddToEndSingleStrategy drops any earlier SetStateCommand first, so OnLoading then
        // OnContent while detached replays only OnContent.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setState(state)
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region showMessage

    inner class ShowMessageCommand(
            val message: String,
            val isError: Boolean
    )
        : ViewCommand<ReaderNextBook.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReaderNextBook.View) {
            view.showMessage(message, isError)
        }
    }

    override fun showMessage(message: String, isError: Boolean) {
        val command = ShowMessageCommand(message, isError)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMessage(message, isError)
        }
        // Removes the one-shot command after delivery; when no view was attached the return above
        // skips this, so the message waits in the queue and shows once on attach.
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region error

    inner class ShowErrorCommand(val error: String)
        : ViewCommand<ReaderNextBook.View>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReaderNextBook.View) {
            view.showError(error)
        }
    }

    override fun showError(error: String) {
        val command = ShowErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showError(error)
        }
        viewCommands.afterApply(command)
    }

    // #endregion

    // #region show animation
    inner class ShowOnboardAnimationIfNeedCommand :
        ViewCommand<ReaderNextBook.View>(
            "showOnboardAnimationIfNeed",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ReaderNextBook.View) {
            view.showOnboardAnimationIfNeed()
        }
    }

    override fun showOnboardAnimationIfNeed() {
        val command = ShowOnboardAnimationIfNeedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showOnboardAnimationIfNeed()
        }
        viewCommands.afterApply(command)
    }

    // #endregion
}
