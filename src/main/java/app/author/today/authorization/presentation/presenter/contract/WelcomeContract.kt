/*
 * Defines the MVP contract for the welcome screen. The presenter takes sign-in clicks, third-party
 * login results, tokens, errors and purchase completion. The view renders the loading or content
 * state, which OAuth buttons to show, and error messages. Moxy strategy annotations decide which
 * view calls are replayed when a view reattaches.
 */
package app.author.today.authorization.presentation.presenter.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import com.facebook.login.LoginResult
import com.vk.api.sdk.auth.VKAccessToken
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WelcomeContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun onFacebookSignInClicked()

        abstract fun onGoogleSignInClicked()

        abstract fun onFacebookLoginResult(data: LoginResult)

        abstract fun onYandexSignInClicked()

        abstract fun onOAuthTokenReceived(accountId: String, token: String)

        abstract fun onAuthError(error: Throwable)

        abstract fun onVkSignInClicked()

        abstract fun onVkLoginResult(data: VKAccessToken)

        abstract fun onYandexTokenReceived(token: String)

        abstract fun onEmailSignInClicked()

        abstract fun onPurchaseCompleted(workId: Int, reward: Boolean)

        abstract fun onViewReady()
    }

    /**
     * AddToEndSingleStrategy keeps only the latest call of each method and replays it to a
     * reattached view, so setState and onOAuthButtonsLoaded survive recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        /**
         * One-shot strategy: this error is shown once and not replayed after the view is
         * recreated.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onEmptyEmailError(service: Service)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showServerError(errorMessage: String)

        fun beforeFinishSignIn()

        fun onOAuthButtonsLoaded(oAuthState: OAuthState)

        fun setState(state: State)

        enum class Service {
            VK,
            FB,
            GOOGLE,
            YANDEX
        }
    }

    sealed class State {
        object OnLoading : State()

        object OnContent : State()
    }

    class OAuthState(
        val googleAvailable: Boolean,
        val yandexAvailable: Boolean,
        val vkAvailable: Boolean,
        val facebookAvailable: Boolean
    )

    /**
     * The exception message is built as "service: <service>: <message>".
     */
    sealed class ThirdPartyAuthException(service: String, message: String) : Exception("service: $service: $message") {
        class TooManyAttempts(service: String, message: String) : ThirdPartyAuthException(service, message)
    }
}
