/*
 * Sits between the search presenter and its Moxy views. Each View method wraps its arguments in a
 * command, hands the command to viewCommands for its strategy, calls the same method on every
 * attached view, then calls afterApply. State and finished visibility use AddToEndSingleStrategy,
 * so only the latest of each is kept and replayed when a view re-attaches. Messages, dialog
 * openings and menu toggles use OneExecutionStateStrategy. They wait in the queue while no view is
 * attached, run once, and are then dropped.
 */
package app.author.today.search_api.presentation.contract

import app.author.today.core_shared_entities.entity.enums.EnumEntityWithValueAndMobileTitle
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `Search$View$$State` : MvpViewState<Search.View>(), Search.View {


    override fun openGenreIgnoreSelectionDialog(currentIgnoredGenreIds: List<Int>) {
        val command = OpenGenreIgnoreSelectionDialogCommand(currentIgnoredGenreIds)
        // beforeApply queues the command before the view check, so a dialog requested while no
        // view is attached still opens once a view attaches.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, which leaves the one-shot command queued until it is
        // delivered.
        if (hasNotView()) {
            return
        }


        views.forEach {
            it.openGenreIgnoreSelectionDialog(currentIgnoredGenreIds)
        }

        viewCommands.afterApply(command)
    }

    override fun openFilterTypeQueryDialog(filterType: FilterType, currentItemId: Int) {
        val command = OpenFilterTypeQueryDialogCommand(filterType, currentItemId)
        // The id passed here is stored as itemId in the command and handed back unchanged when the
        // command is replayed.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }


        views.forEach {
            it.openFilterTypeQueryDialog(filterType, currentItemId)
        }

        viewCommands.afterApply(command)
    }

    override fun onState(state: Search.State) {
        val command = OnStateCommand(state)
        // AddToEndSingleStrategy drops any earlier onState command here, so repeated loading,
        // display and error states never pile up in the queue.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }


        views.forEach {
            it.onState(state)
        }

        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String, isError: Boolean) {
        // A message issued while no view is attached is shown once on attach and is not shown
        // again on later re-attaches.
        val command = ShowMessageCommand(message, isError)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }


        views.forEach {
            it.showMessage(message, isError)
        }

        viewCommands.afterApply(command)
    }

    override fun setFinishedVisibility(show: Boolean) {
        // A later call replaces an earlier visibility command, so a re-attached view gets only the
        // last shown or hidden value.
        val command = FinishedVisibilityCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }


        views.forEach {
            it.setFinishedVisibility(show)
        }

        viewCommands.afterApply(command)
    }

    override fun openLoadedEnumsQueryDialog(
        key: Search.DialogsKeys,
        items: List<EnumEntityWithValueAndMobileTitle>,
        currentItem: EnumEntityWithValueAndMobileTitle

    ) {
        val command = OpenLoadedEnumsQueryDialogCommand(
            key,
            items, currentItem,)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }


        views.forEach {
            it.openLoadedEnumsQueryDialog(
                key,
                items, currentItem,
                )
        }

        viewCommands.afterApply(command)    }

    override fun toggleAdditionalMenu(toOpen: Boolean) {
        // Menu toggles are one-shot. A toggle issued while no view is attached runs once on attach
        // instead of being restored as lasting state.
        val command = ToggleAdditionalMenuCommand(toOpen)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }


        views.forEach {
            it.toggleAdditionalMenu(toOpen)
        }

        viewCommands.afterApply(command)
    }

    override fun openGenreSelectionDialog(currentSelectionId: Int) {
        val command = OpenGenreSelectionDialogCommand(currentSelectionId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }


        views.forEach {
            it.openGenreSelectionDialog(currentSelectionId)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Commands are inner classes of this view state, and each apply repeats the original call on
     * the view it is given.
     */
    inner class OnStateCommand(val state: Search.State) :
        ViewCommand<Search.View>("onState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Search.View) {
            view.onState(state)
        }
    }

    /**
     * OneExecutionStateStrategy removes this command after it has been applied once.
     */
    inner class ShowMessageCommand(val message: String, val isError: Boolean) :
        ViewCommand<Search.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Search.View) {
            view.showMessage(message, isError)
        }
    }

    /**
     * Holds the same value the caller passed as currentItemId.
     */
    inner class OpenFilterTypeQueryDialogCommand(val filterType: FilterType, val itemId: Int) :
        ViewCommand<Search.View>("openFilterTypeQueryDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Search.View) {
            view.openFilterTypeQueryDialog(filterType, itemId)
        }
    }

    inner class OpenLoadedEnumsQueryDialogCommand(

        val key: Search.DialogsKeys,
        val items: List<EnumEntityWithValueAndMobileTitle>,
        val currentItem: EnumEntityWithValueAndMobileTitle,


        ) :
        ViewCommand<Search.View>("openLoadedEnumsQueryDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Search.View) {
            view.openLoadedEnumsQueryDialog(

                key, items, currentItem,
                )
        }
    }

    inner class OpenGenreSelectionDialogCommand(val currentSelectionId: Int) :
        ViewCommand<Search.View>("openGenreSelectionDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Search.View) {
            view.openGenreSelectionDialog(currentSelectionId)
        }
    }


    /**
     * Holds the ignored genre ids that the dialog opens with.
     */
    inner class OpenGenreIgnoreSelectionDialogCommand(val ignoredGenreIds: List<Int>) :
        ViewCommand<Search.View>(
            "openGenreIgnoreSelectionDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: Search.View) {
            view.openGenreIgnoreSelectionDialog(ignoredGenreIds)
        }
    }

    inner class ToggleAdditionalMenuCommand(val toOpen: Boolean) :
        ViewCommand<Search.View>("toggleAdditionalMenu", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Search.View) {
            view.toggleAdditionalMenu(toOpen)
        }
    }

    /**
     * Only the latest visibility is kept for replay, and apply passes it to setFinishedVisibility.
     */
    inner class FinishedVisibilityCommand(val visible: Boolean) :
        ViewCommand<Search.View>("finishedVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Search.View) {
            view.setFinishedVisibility(visible)
        }
    }
}
