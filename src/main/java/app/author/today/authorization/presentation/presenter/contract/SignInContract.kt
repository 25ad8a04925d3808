/*
 * Defines the sign-in screen's contract: presenter-to-view commands, the user actions the view
 * reports, and the two screen states. The view-state class in this package queues and replays
 * those commands.
 */
package app.author.today.authorization.presentation.presenter.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SignInContract {

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        /**
         * The default null lets callers write setLoginError() with no argument. The view-state
         * override inherits this default, since overrides cannot redeclare it.
         */
        fun setLoginError(errorMessage: String? = null)
        fun setState(state: State)
        fun showServerError(errorMessage: String)
        fun beforeFinishSignIn()
        fun setPasswordError(errorMessage: String? = null)
        fun require2Fa()
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun onWorkRewarded(workId: Int, reward: Boolean)

        abstract fun onBackClicked()

        abstract fun showContentState()

        abstract fun onFinishSignIn()

        abstract fun onSignInClicked(login: String, password: String, code: String)

        abstract fun onRestorePasswordClicked()

        abstract fun isLoginValid(login: String): Boolean

        abstract fun isPasswordValid(password: String): Boolean
    }

    /**
     * There are only two object cases, so a when over State is exhaustive without an else branch.
     */
    sealed class State {
        object OnContent : State()
        object OnLoading : State()
    }

    companion object
}
