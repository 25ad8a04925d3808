/*
 * Defines the restore-password screen's contract. It lists what a presenter may tell its view,
 * which user actions the view reports back, and the two screen states. The view-state class in
 * this package queues and replays those commands.
 */
package app.author.today.authorization.presentation.presenter.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RestorePasswordContract {


    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun showSuccessfulMessage(email: String)
        fun showServerError(errorMessage: String)
        fun require2Fa()
        fun setEmailError(errorMessage: String)
        fun setState(state: State)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onCloseClicked()

        abstract fun showContent()

        abstract fun onResetPasswordClicked(email: String, code: String)

        abstract fun isEmailValid(email: String): Boolean
    }

    /**
     * There are only two object cases, so a when over State needs no else branch.
     */
    sealed class State {
        object OnContent : State()
        object OnLoading : State()
    }
}
