/*
 * Returns a new SleepTimerDialog$View$$State on every call. SleepTimerPresenter's viewState calls
 * reach the dialog through that queue.
 */
package app.author.today.feature_sleep_timer_impl.presentation.presenter

import app.author.today.feature_sleep_timer_impl.presentation.contract.`SleepTimerDialog$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [SleepTimerPresenter].
 */
open class `SleepTimerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SleepTimerDialog$View$$State`()
    }
}
