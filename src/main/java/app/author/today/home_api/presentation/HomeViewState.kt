/*
 * Implements the home View as a Moxy view state that records each call as a command, forwards it
 * to attached views and replays kept commands to views that attach later. Every View method runs
 * the same order: wrap the arguments in a command, let viewCommands queue it by its strategy,
 * return early when no view is attached, call each view directly, then run afterApply. State and
 * refresh progress keep their latest value under AddToEndSingleStrategy, while snackbars, errors,
 * toolbar refresh and education prompts use OneExecutionStateStrategy and are delivered once.
 */
package app.author.today.home_api.presentation

import app.author.today.home_api.presentation.Home.State
import app.author.today.home_api.presentation.Home.View
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class HomeViewState : MvpViewState<View>(), View {
    override fun showSnackbarMessage(message: String, isError: Boolean) {
        ShowSnackbarMessageCommand(message, isError).run {
            // Queuing comes before the view check, so a call made while no view is attached is
            // still kept and delivered when one attaches.
            viewCommands.beforeApply(this)
            // Returning here skips afterApply, which leaves a one-execution command queued until
            // an attaching view receives it.
            if (hasNotView()) return

            // Views are called directly with the same arguments rather than through the command's
            // apply method.
            views.forEach { view ->
                view.showSnackbarMessage(message, isError)
            }
            // afterApply lets the strategy drop a one-execution command once it has been shown;
            // commands under AddToEndSingleStrategy stay queued for replay.
            viewCommands.afterApply(this)
        }
    }

    override fun showRefreshing(isRefreshing: Boolean) {
        // A newer showRefreshing replaces the queued one, so calling it with true and then false
        // leaves only false for a view that attaches later.
        ShowRefreshingCommand(isRefreshing).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return

            views.forEach { view ->
                view.showRefreshing(isRefreshing)
            }
            viewCommands.afterApply(this)
        }
    }

    override fun refreshToolbar() {
        RefreshToolbarCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return

            views.forEach { view ->
                view.refreshToolbar()
            }
            viewCommands.afterApply(this)
        }
    }

    override fun showRefreshError(msg: String, retryAction: () -> Unit) {
        // The retry lambda stays inside the queued command until a view has received it, after
        // which the one-execution strategy removes it.
        ShowRefreshErrorCommand(msg, retryAction).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return

            views.forEach { view ->
                view.showRefreshError(msg, retryAction)
            }
            viewCommands.afterApply(this)
        }
    }

    override fun showEducation(forUser: Boolean) {
        ShowEducationCommand(forUser).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return

            views.forEach { view ->
                view.showEducation(forUser)
            }
            viewCommands.afterApply(this)
        }
    }

    override fun onState(state: State) {
        // Calling onState with LoadingWithCachedItems and then Data keeps only Data queued, so a
        // recreated view redraws from the final state alone.
        OnStateCommand(state).run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return

            views.forEach { view ->
                view.onState(state)
            }
            viewCommands.afterApply(this)
        }
    }

    override fun showReorganizeSideMenusEducation() {
        ShowReorganizeSideMenusEducationCommand().run {
            viewCommands.beforeApply(this)
            if (hasNotView()) return

            views.forEach { view ->
                view.showReorganizeSideMenusEducation()
            }
            viewCommands.afterApply(this)
        }
    }

    /**
     * Command names match the View method names, and AddToEndSingleStrategy replaces an earlier
     * command of the same kind with this one.
     */
    inner class OnStateCommand(val state: State) :
        ViewCommand<View>("onState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.onState(state)
        }
    }

    inner class ShowRefreshingCommand(val isRefreshing: Boolean) :
        ViewCommand<View>("showRefreshing", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.showRefreshing(isRefreshing)
        }
    }

    /**
     * OneExecutionStateStrategy keeps the command while no view is attached and removes it after
     * it has been applied once, so an error is not shown again on reattach.
     */
    inner class ShowRefreshErrorCommand(val msg: String, val retryAction: () -> Unit) :
        ViewCommand<View>("showRefreshError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showRefreshError(msg, retryAction)
        }
    }

    /**
     * The snackbar is delivered once, so rotating or reattaching the view does not show the
     * message again.
     */
    inner class ShowSnackbarMessageCommand(val message: String, val isError: Boolean) :
        ViewCommand<View>("showSnackbarMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showSnackbarMessage(message, isError)
            }
        }

    inner class RefreshToolbarCommand :
        ViewCommand<View>("refreshToolbar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.refreshToolbar()
        }
    }

    /**
     * The forUser flag travels unchanged to the view, and the prompt is shown once like every
     * other one-execution command.
     */
    inner class ShowEducationCommand(val forUser: Boolean) :
        ViewCommand<View>("showEducation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showEducation(forUser)
        }
    }

    inner class ShowReorganizeSideMenusEducationCommand :
        ViewCommand<View>("showReorganizeSideMenusEducation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showReorganizeSideMenusEducation()
        }
    }
}
