/*
 * Presenter for the welcome screen, offering email and third-party sign-in. On construction it
 * loads which OAuth buttons to show and reports them to the view on the main thread. Provider
 * callbacks hand over tokens, and each one starts an authentication coroutine in the shared
 * authJob, which replaces any earlier attempt. Failures in those coroutines reach showError
 * through one exception handler. workId and reward stay null/false until onPurchaseCompleted sets
 * them, and navigation to the sign-up and sign-in screens passes them along.
 */
package app.author.today.authorization.presentation.presenter

import app.author.today.authorization.R
import app.author.today.authorization.domain.entites.FbAuthModel
import app.author.today.authorization.domain.entites.VkAuthModel
import app.author.today.authorization.domain.usecases.contract.FbAuth
import app.author.today.authorization.domain.usecases.contract.GoogleAuth
import app.author.today.authorization.domain.usecases.contract.VkAuth
import app.author.today.authorization.domain.usecases.contract.YandexAuth
import app.author.today.authorization.presentation.data.FbAuthHelper
import app.author.today.authorization.presentation.presenter.contract.WelcomeContract
import app.author.today.authorization.presentation.view.fragment.SignInFragment
import app.author.today.authorization.presentation.view.fragment.SignUpFragment
import app.author.today.core.coroutines.createExceptionHandler
import kotlinx.coroutines.Dispatchers
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AnimationHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.navigation.features.OAuthFacebookButtonFeature
import app.author.today.navigation.features.OAuthGoogleButtonFeature
import app.author.today.navigation.features.OAuthVkButtonFeature
import app.author.today.navigation.features.OAuthYandexButtonFeature
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen

import com.facebook.login.LoginResult
import com.vk.api.sdk.auth.VKAccessToken

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState

/**
 * The presenter calls launch on itself, so it is the coroutine scope for all jobs below, and view
 * commands go through Moxy's viewState.
 */
@InjectViewState
class WelcomePresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val router: AuthorTodayRouter,
    private val resourceProvider: ResourceProvider,
    private val checkGoogleServices: CheckGoogleServices,
    private val googleOAuthButtonFeature: OAuthGoogleButtonFeature,
    private val yandexOAuthButtonFeature: OAuthYandexButtonFeature,
    private val facebookButtonFeature: OAuthFacebookButtonFeature,
    private val vkButtonFeature: OAuthVkButtonFeature,
    private val vkAuth: VkAuth,
    private val fbAuth: FbAuth,
    private val googleAuth: GoogleAuth,
    private val yandexAuth: YandexAuth,
    private val startPurchaseWithOpenBookScreen: StartPurchaseWithOpenBookScreen,
) : WelcomeContract.Presenter() {

    /**
     * Holds the running button-availability check so a repeated check cancels the earlier one;
     * lateinit, hence the isInitialized guard before cancel.
     */
    private lateinit var oauthCheckJob: Job
    /**
     * Shared by every provider's sign-in, so a new token cancels any sign-in still running from
     * another provider and only the latest result reaches the view.
     */
    private lateinit var authJob: Job

    /**
     * Purchase context; stays null until onPurchaseCompleted and is forwarded as-is to the sign-up
     * and sign-in screens.
     */
    private var workId: Int? = null
    private var reward = false

    /**
     * Used only by the auth jobs, so an exception thrown there, including the requireNotNull
     * below, resets the screen and shows a message instead of escaping.
     */
    private val coroutineExceptionHandler = createExceptionHandler {
        showError(it)
    }

    init {
        // Runs during construction, so button availability starts loading before the view asks for
        // anything.
        checkOAuthAvailability()
    }

    private fun checkOAuthAvailability() {
        if (::oauthCheckJob.isInitialized)
            oauthCheckJob.cancel()
        // The four loads are awaited one after another on IO, so the total wait is their sum.
        oauthCheckJob = launch(context = Dispatchers.IO) {
            // Google sign-in is only offered when Google services are present
            val isGoogleOauthButtonAvailable =
                checkGoogleServices.invoke() && googleOAuthButtonFeature.load().await()
            val isYandexOauthButtonAvailable =
                yandexOAuthButtonFeature.load().await()
            val isVkOauthButtonAvailable =
                vkButtonFeature.load().await()
            val isFacebookOauthButtonAvailable =
                facebookButtonFeature.load().await()
            // View commands go back to the main dispatcher because they update UI.
            withContext(Dispatchers.Main) {
                viewState.onOAuthButtonsLoaded(
                    WelcomeContract.OAuthState(
                        isGoogleOauthButtonAvailable,
                        isYandexOauthButtonAvailable,
                        isVkOauthButtonAvailable,
                        isFacebookOauthButtonAvailable
                    )
                )
            }
        }
    }

    /**
     * Only TooManyAttempts gets its own text; null lets showError fall through to the generic
     * message.
     */
    private fun resolveErrorMessage(e: Throwable): String? = when (e) {
        is WelcomeContract.ThirdPartyAuthException.TooManyAttempts -> resourceProvider.getString(
            R.string.Q
        )
        else -> null
    }

    private fun showError(e: Throwable) {
        // Message priority is the shared handler, then resolveErrorMessage, then R.string.M; e.g.
        // a TooManyAttempts the handler returns null for ends up as R.string.Q.
        val string = exceptionMessageHandler.tryHandleException(e)
            ?: resolveErrorMessage(e)
            ?: resourceProvider.getString(R.string.M)
        // Content state is set before the message so a loading state does not stay on screen
        // behind the error.
        viewState.setState(WelcomeContract.State.OnContent)
        viewState.showServerError(string)
    }

    override fun onViewReady() {
        router.forwardAnimated(
            SignUpFragment.Screen(workId, reward),
            AnimationHolder(
                R.anim.e,
                R.anim.c,
                R.anim.d,
                R.anim.f
            )
        )
    }

    /**
     * Only stores the values; they take effect at the next navigation from onViewReady or
     * onEmailSignInClicked.
     */
    override fun onPurchaseCompleted(workId: Int, reward: Boolean) {
        this.workId = workId
        this.reward = reward
    }

    override fun onFacebookSignInClicked() = router.exit()

    override fun onGoogleSignInClicked() {
        viewState.setState(WelcomeContract.State.OnContent)
    }

    override fun onFacebookLoginResult(data: LoginResult) {
        if (::authJob.isInitialized) {
            authJob.cancel()
        }
        authJob = launch(coroutineExceptionHandler) {
            // A null token throws IllegalArgumentException, which the job's handler routes to
            // showError.
            val token = requireNotNull(
                data.accessToken,
                { "FB: AccessToken is null" }
            )
            val accessToken = token.token
            val accountId = token.userId
            // Without an email the user is told which service lacked it and no authentication call
            // is made.
            val email = FbAuthHelper.getUserEmail(token)
            if (email == null) {
                viewState.onEmptyEmailError(WelcomeContract.View.Service.FB)
                return@launch
            }
            fbAuth.authenticate(
                FbAuthModel(
                    userId = accountId,
                    email = email,
                    token = accessToken
                )
            )
            // Reached only if authenticate returned without throwing.
            viewState.beforeFinishSignIn()
        }
    }

    override fun onVkLoginResult(data: VKAccessToken) {
        if (::authJob.isInitialized) {
            authJob.cancel()
        }
        authJob = launch(coroutineExceptionHandler) {
            // Same null-email rule as Facebook, reported with the VK service tag.
            val email = data.email
            if (email == null) {
                viewState.onEmptyEmailError(WelcomeContract.View.Service.VK)
                return@launch
            }
            vkAuth.authenticate(
                VkAuthModel(
                    userId = data.userId.value,
                    email = email,
                    token = data.accessToken
                )
            )
            viewState.beforeFinishSignIn()
        }
    }

    override fun onOAuthTokenReceived(id: String, token: String) {
        if (::authJob.isInitialized) {
            authJob.cancel()
        }
        authJob = launch(coroutineExceptionHandler) {
            // Google passes id and token straight through; no email check is made here.
            googleAuth.authenticate(id, token)
            viewState.beforeFinishSignIn()
        }
    }

    override fun onAuthError(error: Throwable) = showError(error)

    override fun onVkSignInClicked() {
        viewState.setState(WelcomeContract.State.OnLoading)
    }

    override fun onYandexSignInClicked() {
        router.exit()
        val currentWorkId = workId ?: return
        launch {
            startPurchaseWithOpenBookScreen.startPurchase(
                currentWorkId,
                reward
            )
        }
    }

    override fun onYandexTokenReceived(token: String) {
        // Same replace-then-launch pattern as the other providers, so it also cancels a pending
        // Google, VK or Facebook sign-in.
        if (::authJob.isInitialized) authJob.cancel()
        authJob = launch(coroutineExceptionHandler) {
            yandexAuth.authenticate(token)
            viewState.beforeFinishSignIn()
        }
    }

    override fun onEmailSignInClicked() {
        // Uses the same four animations as onViewReady, so both screens enter and leave alike.
        router.forwardAnimated(
            SignInFragment.Screen(workId, reward),
            AnimationHolder(
                R.anim.e, R.anim.c, R.anim.d, R.anim.f
            )
        )
    }
}
