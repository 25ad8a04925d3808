/*
 * Presenter for a sign-in screen that checks login and password locally, runs the sign-in request
 * in a coroutine, and turns failures into field errors, server messages or a two-factor prompt.
 * The validators are built in init before any input can be checked. Control runs from
 * onSignInClicked through validateCredentials into a job whose exceptions reach handleSignInError
 * through exceptionHandler. State from onWorkRewarded is kept until onFinishSignIn, which closes
 * the flow and may start a purchase.
 */
package app.author.today.authorization.presentation.presenter

import app.author.today.authorization.R
import app.author.today.authorization.domain.entites.SignInInfo
import app.author.today.authorization.domain.usecases.contract.SignIn
import app.author.today.authorization.presentation.presenter.contract.SignInContract
import app.author.today.authorization.presentation.presenter.validator.IsEmptyValidator
import app.author.today.authorization.presentation.presenter.validator.MaxLengthValidator
import app.author.today.authorization.presentation.presenter.validator.MinLengthValidator
import app.author.today.authorization.presentation.presenter.validator.Validator
import app.author.today.authorization.presentation.view.fragment.RestorePasswordFragment
import app.author.today.core.coroutines.createAnalyticsHandler
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AnimationHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.net.data.auth.exception.Need2Fa
import app.author.today.net.exception.ServerError
import app.author.today.net.use_cases.CheckAppState
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState
import org.koin.core.KoinComponent

@InjectViewState
class SignInPresenter(
    private val signIn: SignIn,
    private val router: AuthorTodayRouter,
    private val resourceProvider: ResourceProvider,
    private val checkAppState: CheckAppState,
    private val startPurchaseWithOpenBookScreen: StartPurchaseWithOpenBookScreen,
    private val exceptionMessageHandler: ExceptionMessageHandler

) : SignInContract.Presenter(), KoinComponent {

    /**
     * Stays null unless onWorkRewarded was called; while null, onFinishSignIn starts no purchase.
     */
    private var workId: Int? = null
    private var reward: Boolean = false
    /**
     * Holds the running sign-in so that a repeated click cancels the earlier request before
     * starting a new one.
     */
    private var signInJob: Job? = null
    /**
     * Both validators are lateinit and assigned in init, so validation always finds them set.
     */
    private lateinit var passwordValidator: Validator
    private lateinit var loginValidator: Validator

    // Routes sign-in failures to handleSignInError
    private val exceptionHandler: CoroutineExceptionHandler =
        createAnalyticsHandler { throwable -> handleSignInError(throwable) }

    init {
        initPasswordValidator()
        initLoginValidator()

        // Runs once when the presenter is created, under the logging handler, so a failed check
        // never reaches handleSignInError. Only the NoAPI and Offline states produce a message.
        launch(getLoggingHandler()) {
            when (checkAppState.check()) {
                AppState.NoAPI -> viewState.showServerError(resourceProvider.getString(R.string.ui_no_server_label))
                AppState.Offline -> viewState.showServerError(resourceProvider.getString(R.string.network_no_connection_label))
                else -> Unit
            }
        }
    }

    private fun getInteger(intId: Int): Int {
        return resourceProvider.getInteger(intId)
    }

    private fun getString(stringId: Int): String {
        return resourceProvider.getString(stringId)
    }

    private fun initLoginValidator() {
        val emptyError = getString(R.string.error_empty_login)
        val minLength = getInteger(R.integer.login_min_length)
        // The limit is appended after a space, so a minimum of 3 gives a message ending in " 3";
        // the maximum message below is built the same way.
        val minLengthError = getString(R.string.error_login_min_length) + " " + minLength
        val maxLength = getInteger(R.integer.login_max_length)
        val maxLengthError = getString(R.string.error_login_max_length) + " " + maxLength
        // Units are added in this order, with emptiness checked before the minimum and maximum
        // lengths.
        loginValidator = Validator()
            .addUnit(IsEmptyValidator(emptyError))
            .addUnit(MinLengthValidator(minLengthError, minLength))
            .addUnit(MaxLengthValidator(maxLengthError, maxLength))
    }

    private fun initPasswordValidator() {
        val emptyError = getString(R.string.error_empty_password)
        passwordValidator = Validator().addUnit(IsEmptyValidator(emptyError))
    }

    // Both fields are validated so that each one shows its own error
    private fun validateCredentials(login: String, password: String): Boolean {
        val isValidLogin = isLoginValid(login)
        val isValidPassword = isPasswordValid(password)
        return (isValidLogin && isValidPassword)
    }

    private fun handleSignInError(e: Throwable) {
        when {
            // Need2Fa is compared by equality, not type. No setState call follows, so the
            // loading state stays while the two-factor dialog is shown.
            e == Need2Fa -> viewState.require2Fa()
            // Only the first message for the "login" and "password" keys is used. A missing key or
            // an empty list leaves that field's error untouched, but the general message is still
            // shown and the content state restored.
            e is ServerError.InvalidRequestFields -> {
                val loginMessage = e.invalidFields["login"]?.firstOrNull()
                val passwordMessage =
                    e.invalidFields["password"]?.firstOrNull()
                loginMessage?.let {
                    viewState.setLoginError(it)
                }
                passwordMessage?.let {
                    viewState.setPasswordError(it)
                }
                viewState.showServerError(
                    exceptionMessageHandler.tryHandleException(e) ?: resourceProvider.getString(R.string.tv_unknown_error)
                )
                viewState.setState(SignInContract.State.OnContent)
            }
            // The two-factor prompt is shown again with the error text. Like Need2Fa, this branch
            // does not call setState, so the loading state remains.
            e is ServerError.CodeNotValid -> {
                viewState.require2Fa()
                viewState.showServerError(exceptionMessageHandler.tryHandleException(e) ?: resourceProvider.getString(R.string.tv_unknown_error))
            }
            else -> {
                // When tryHandleException returns null, the generic unknown-error string is shown
                // instead.
                viewState.showServerError(exceptionMessageHandler.tryHandleException(e) ?: resourceProvider.getString(R.string.tv_unknown_error))
                viewState.setState(SignInContract.State.OnContent)
            }
        }
    }

    /**
     * Only stores the values; they are read later by onFinishSignIn.
     */
    override fun onWorkRewarded(workId: Int, reward: Boolean) {
        this.workId = workId
        this.reward = reward
    }

    override fun onBackClicked() {
        router.exit()
    }

    override fun showContentState() {
        viewState.setState(SignInContract.State.OnContent)
    }

    override fun onFinishSignIn() {
        // The chain is finished before the purchase starts. The purchase job is launched without
        // exceptionHandler, so its failures do not go through handleSignInError.
        router.finishChain()
        workId?.let { workId ->
            launch {
                startPurchaseWithOpenBookScreen.startPurchase(workId, reward)
            }
        }
    }

    override fun onSignInClicked(login: String, password: String, code: String) {
        if (!validateCredentials(login, password)) {
            return
        }

        // Cancelling ends the earlier job with a CancellationException, which a
        // CoroutineExceptionHandler does not receive, so the old request reports no error.
        signInJob?.cancel()
        signInJob = launch(exceptionHandler) {
            viewState.setState(SignInContract.State.OnLoading)
            val signInInfo = SignInInfo(login, password, code)
            signIn.signIn(signInInfo)
            // Reached only if signIn returns normally; any exception skips this and goes to
            // exceptionHandler.
            viewState.beforeFinishSignIn()
        }
    }

    override fun onRestorePasswordClicked() {
        // The same enter and exit animations are passed for both the forward transition and the
        // return.
        router.forwardAnimated(RestorePasswordFragment.Screen(), AnimationHolder(
            R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left,
            R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left
        ))
    }

    override fun isLoginValid(login: String): Boolean {
        // The validator receives setLoginError as its callback for failure messages. On success,
        // the no-argument form of setLoginError is called before returning true.
        return if (loginValidator.validate(login, viewState::setLoginError)) {
            viewState.setLoginError()
            true
        } else {
            false
        }
    }

    override fun isPasswordValid(password: String): Boolean {
        // Mirrors isLoginValid for the password, which is checked only for emptiness.
        return if (passwordValidator.validate(password, viewState::setPasswordError)) {
            viewState.setPasswordError()
            true
        } else {
            false
        }
    }
}
