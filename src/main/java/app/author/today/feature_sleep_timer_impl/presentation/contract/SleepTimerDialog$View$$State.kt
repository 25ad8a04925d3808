/*
 * Implements SleepTimerDialog.View by wrapping each call in a ViewCommand and passing it to run.
 * run records the command in Moxy's viewCommands and applies it to every attached view. All three
 * commands use AddToEndSingleStrategy, so for each kind of command only the latest is kept, and it
 * is replayed to a view that attaches later.
 */
package app.author.today.feature_sleep_timer_impl.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/**
 * Routes every View call through Moxy's command queue so that a view attached later can replay it.
 */
class `SleepTimerDialog$View$$State` : MvpViewState<SleepTimerDialog.View>(), SleepTimerDialog.View {

    inner class SetStateCommand(val state: SleepTimerDialog.State) :
        ViewCommand<SleepTimerDialog.View>("setState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SleepTimerDialog.View) = view.setState(state)
    }

    inner class UpdateTimeProgressCommand(val progress: Float) :
        ViewCommand<SleepTimerDialog.View>("updateTimeProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SleepTimerDialog.View) = view.updateTimeProgress(progress)
    }

    inner class UpdatePercentProgressCommand(val progress: Long) :
        ViewCommand<SleepTimerDialog.View>("updatePercentProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SleepTimerDialog.View) = view.updatePercentProgress(progress)
    }

    override fun setState(state: SleepTimerDialog.State) = run(SetStateCommand(state))

    override fun updateTimeProgress(progress: Float) = run(UpdateTimeProgressCommand(progress))

    override fun updatePercentProgress(progress: Long) = run(UpdatePercentProgressCommand(progress))

    private fun run(command: ViewCommand<SleepTimerDialog.View>) {
        viewCommands.beforeApply(command)
        // When no view is attached, the command stays queued for replay and afterApply is not
        // called.
        if (hasNotView()) return
        for (v in views) command.apply(v)
        viewCommands.afterApply(command)
    }
}
