/*
 * Defines the sign-up screen's contract: presenter-to-view commands, the form actions the view
 * reports, and the two screen states. The view-state class in this package queues and replays
 * those commands for attached views.
 */
package app.author.today.authorization.presentation.presenter.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SignUpContract {

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun setState(state: State)
        /**
         * Field errors default to null, so each can be called with no argument.
         */
        fun setFioError(errorMessage: String? = null)
        fun showServerError(errorMessage: String)
        fun setPasswordError(errorMessage: String? = null)
        fun setEmailError(errorMessage: String? = null)
        fun setAgreementAccept(isEnabled: Boolean)
        /**
         * The view receives a callback to run later. The view state keeps it inside a queued
         * command until it is delivered.
         */
        fun showRegistrationDialog(email: String, action: () -> Unit)
        fun beforeFinishSignUp()
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun onTermsChecked(checked: Boolean)

        abstract fun onWorkRewarded(workId: Int, reward: Boolean)

        abstract fun onBackClicked()

        abstract fun onFinishSignUp()

        abstract fun onSignUpClicked(fio: String, email: String, password: String, isTermsAgreed: Boolean)

        abstract fun isEmailValid(email: String): Boolean

        abstract fun isFioValid(fio: String): Boolean


        abstract fun isPasswordValid(password: String): Boolean
    }

    sealed class State {
        object OnContent : State()
        object OnLoading : State()
    }
}
