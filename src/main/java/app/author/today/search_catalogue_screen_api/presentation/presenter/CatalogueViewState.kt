/*
 * Records and forwards Catalogue.View calls for Moxy. Each method wraps its arguments in a
 * command, passes it to viewCommands.beforeApply, then, if views are attached, calls the same
 * method on each and passes the command to afterApply. setState and setItemCountTitle use
 * AddToEndSingleStrategy, so only the latest of each stays queued for replay to a view that
 * attaches later. The other four commands use OneExecutionStateStrategy and are dropped once
 * delivered.
 */
package app.author.today.search_catalogue_screen_api.presentation.presenter

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class CatalogueViewState : MvpViewState<Catalogue.View>(),
    Catalogue.View {
    override fun resetScreen() {
        val command = ResetScreenCommand()
        // beforeApply runs before the view check, so with no view attached the command is still
        // queued by its strategy and delivered on attach; the early return skips only the loop and
        // afterApply.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.resetScreen()
        }
        // afterApply lets the strategy decide whether the delivered command stays queued; a
        // one-execution command is removed here so it is not shown again.
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String, isError: Boolean) {
        val command = ShowMessageCommand(message, isError)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showMessage(message, isError)
        }
        viewCommands.afterApply(command)
    }

    override fun setState(state: Catalogue.State) {
        val command = SetStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setState(state)
        }
        viewCommands.afterApply(command)
    }

    override fun showReviewDialogIfNeed() {
        val command = ShowReviewDialogIfNeedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showReviewDialogIfNeed()
        }
        viewCommands.afterApply(command)
    }

    override fun setItemCountTitle(itemCountTitle: String?) {
        val command = SetItemCountTitleCommand(itemCountTitle)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setItemCountTitle(itemCountTitle)
        }
        viewCommands.afterApply(command)
    }

    override fun showEducation() {
        val command = ShowEducationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showEducation()
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy removes an earlier queued SetStateCommand before adding this one. For
     * example, OnLoading followed by OnContent leaves only OnContent to replay.
     */
    inner class SetStateCommand(val state: Catalogue.State) :
        ViewCommand<Catalogue.View>("setState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Catalogue.View) {
            view.setState(state)
        }
    }

    inner class ShowEducationCommand :
        ViewCommand<Catalogue.View>("showEducation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Catalogue.View) {
            view.showEducation()
        }
    }

    /**
     * With the same strategy, a later null title replaces an earlier non-null one in the queue, so
     * a reattached view is not left with the old title.
     */
    inner class SetItemCountTitleCommand(val itemCountTitle: String?) :
        ViewCommand<Catalogue.View>("setItemCountTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Catalogue.View) {
            view.setItemCountTitle(itemCountTitle)
        }
    }

    inner class ResetScreenCommand :
        ViewCommand<Catalogue.View>("resetScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Catalogue.View) {
            view.resetScreen()
        }
    }

    /**
     * Queued while no view is attached, a message is shown once on attach and then removed, so it
     * does not reappear after later reattaches.
     */
    inner class ShowMessageCommand(val message: String, val isError: Boolean) :
        ViewCommand<Catalogue.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Catalogue.View) {
            view.showMessage(message, isError)
        }
    }

    inner class ShowReviewDialogIfNeedCommand :
        ViewCommand<Catalogue.View>("showReviewDialogIfNeed", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Catalogue.View) {
            view.showReviewDialogIfNeed()
        }
    }
}
