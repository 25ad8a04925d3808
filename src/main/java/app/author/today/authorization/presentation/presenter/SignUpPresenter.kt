/*
 * Drives a sign-up screen. On creation it builds one validator chain each for name, email and
 * password from resource strings and integers, unchecks the agreement box and checks the app state
 * in the background. A sign-up click validates every field, requires the terms to be accepted,
 * then runs the request in a coroutine. That coroutine shows a loading state and then a
 * registration dialog, and any exception it throws goes to handleSignUpError, which puts the form
 * back into its content state. A work id stored by onWorkRewarded lets onFinishSignUp start a
 * purchase after the flow closes, so that call must come first.
 */
package app.author.today.authorization.presentation.presenter

import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import app.author.today.authorization.R
import app.author.today.authorization.domain.entites.SignUpInfo
import app.author.today.authorization.domain.usecases.contract.SignUp
import app.author.today.authorization.presentation.presenter.contract.SignUpContract
import app.author.today.authorization.presentation.presenter.validator.IsEmailValidator
import app.author.today.authorization.presentation.presenter.validator.IsEmptyValidator
import app.author.today.authorization.presentation.presenter.validator.MaxLengthValidator
import app.author.today.authorization.presentation.presenter.validator.MinLengthValidator
import app.author.today.authorization.presentation.presenter.validator.Validator
import app.author.today.core.coroutines.createAnalyticsHandler
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.net.exception.ServerError
import app.author.today.net.use_cases.CheckAppState
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState

@InjectViewState
internal class SignUpPresenter(
    private val signUp: SignUp,
    private val router: AuthorTodayRouter,
    private val resourceProvider: ResourceProvider,
    private val checkAppState: CheckAppState,
    private val startPurchaseWithOpenBookScreen: StartPurchaseWithOpenBookScreen,
    private val exceptionMessageHandler: ExceptionMessageHandler
) : SignUpContract.Presenter() {

    /**
     * Holds the running sign-up request so that a repeated click cancels the previous one before
     * starting another.
     */
    private var signUpJob: Job? = null

    /**
     * Exception handler for the sign-up coroutine, built around handleSignUpError, so failures of
     * signUp end up there instead of in the launching code.
     */
    private val signUpHandler = createAnalyticsHandler(::handleSignUpError)

    /**
     * Assigned only in init, which runs before any validation, so the isXValid methods never see
     * these unset.
     */
    private lateinit var fioValidator: Validator
    private lateinit var emailValidator: Validator
    private lateinit var passwordValidator: Validator

    /**
     * Stays null until onWorkRewarded runs; while it is null, onFinishSignUp starts no purchase,
     * and reward stays false.
     */
    private var workId: Int? = null
    private var reward: Boolean = false

    init {
        initFioValidator()
        initEmailValidator()
        initPasswordValidator()
        viewState.setAgreementAccept(false)
        // Tell the user right away when the API is unavailable or the device is offline
        launch(getLoggingHandler()) {
            // Any other state shows no message.
            when (checkAppState.check()) {
                AppState.NoAPI -> viewState.showServerError(resourceProvider.getString(R.string.x))
                AppState.Offline -> viewState.showServerError(resourceProvider.getString(R.string.y))
                else -> {
                }
            }
        }
    }

    private fun getStringResource(@StringRes stringId: Int) = resourceProvider.getString(stringId)

    private fun getIntegerResource(@IntegerRes intId: Int) = resourceProvider.getInteger(intId)

    private fun initEmailValidator() {
        val emptyFieldMessage = getStringResource(R.string.k)
        val maxLengthValue = getIntegerResource(R.integer.d)
        // The limit is appended after a space, so with a limit of 100 the message is the resource
        // text followed by " 100".
        val maxLengthMessage =
            "${getStringResource(R.string.m)} $maxLengthValue"
        val incorrectEmailMessage = getStringResource(R.string.l)
        // Units are added in the order empty check, length limit, email format.
        emailValidator = Validator()
            .addUnit(IsEmptyValidator(emptyFieldMessage))
            .addUnit(MaxLengthValidator(maxLengthMessage, maxLengthValue))
            .addUnit(IsEmailValidator(incorrectEmailMessage))
    }

    private fun initFioValidator() {
        val emptyFieldMessage = getStringResource(R.string.q)
        val maxLengthValue = getIntegerResource(R.integer.e)
        val maxLengthMessage = "${getStringResource(R.string.r)} $maxLengthValue"
        fioValidator = Validator()
            .addUnit(IsEmptyValidator(emptyFieldMessage))
            .addUnit(MaxLengthValidator(maxLengthMessage, maxLengthValue))
    }

    private fun initPasswordValidator() {
        val emptyFieldMessage = getStringResource(R.string.s)
        val minLengthValue = getIntegerResource(R.integer.g)
        val minLengthMessage = "${getStringResource(R.string.u)} $minLengthValue"
        val maxLengthValue = getIntegerResource(R.integer.f)
        val maxLengthMessage = "${getStringResource(R.string.t)} $maxLengthValue"
        // Unlike the other chains, this one has both a lower and an upper length bound, each
        // message ending in its own limit.
        passwordValidator = Validator()
            .addUnit(IsEmptyValidator(emptyFieldMessage))
            .addUnit(MinLengthValidator(minLengthMessage, minLengthValue))
            .addUnit(MaxLengthValidator(maxLengthMessage, maxLengthValue))
    }

    /**
     * Uses the non-short-circuit and, so all three validators run and every invalid field gets its
     * error at once; with && a bad name would leave the email and password unchecked.
     */
    private fun validateAll(fio: String, email: String, password: String): Boolean =
        isFioValid(fio) and isEmailValid(email) and isPasswordValid(password)

    override fun onTermsChecked(checked: Boolean) {
        viewState.setAgreementAccept(checked)
    }

    override fun onWorkRewarded(workId: Int, reward: Boolean) {
        this.workId = workId
        this.reward = reward
    }

    override fun onBackClicked() {
        router.exit()
    }

    /**
     * The sign-up flow always finishes; a purchase starts only if onWorkRewarded supplied a work id.
     */
    override fun onFinishSignUp() {
        router.finishChain()
        // finishChain has already run, so the flow closes even when no work id was supplied.
        val workId = this.workId ?: return
        launch(getLoggingHandler()) {
            startPurchaseWithOpenBookScreen.startPurchase(workId, reward)
        }
    }

    override fun onSignUpClicked(
        fio: String, email: String, password: String,
        isTermsAgreed: Boolean
    ) {
        // Validation comes before the terms check, so field errors still appear when the terms are
        // unchecked.
        if (!validateAll(fio, email, password)) return
        if (!isTermsAgreed) {
            viewState.showServerError(resourceProvider.getString(R.string.j))
            return
        }
        // Cancelling first keeps at most one sign-up request from this presenter in flight.
        signUpJob?.cancel()
        signUpJob = launch(signUpHandler) {
            viewState.setState(SignUpContract.State.OnLoading)
            val signUpData = SignUpInfo(fio, email, password)
            // If this throws, the dialog is skipped and signUpHandler receives the exception while
            // the view is still in OnLoading.
            signUp.signUp(signUpData)
            // beforeFinishSignUp runs from the callback handed to showRegistrationDialog, not directly
            // after sign-up returns.
            viewState.showRegistrationDialog(signUpData.email) {
                viewState.beforeFinishSignUp()
            }
        }
    }

    override fun isEmailValid(email: String): Boolean =
        emailValidator.validate(email, viewState::setEmailError).also {
            if (it) viewState.setEmailError()
        }

    override fun isFioValid(fio: String): Boolean =
        fioValidator.validate(fio, viewState::setFioError).also {
            if (it) viewState.setFioError()
        }

    override fun isPasswordValid(password: String): Boolean =
        passwordValidator.validate(password, viewState::setPasswordError).also {
            if (it) viewState.setPasswordError()
        }

    private fun handleSignUpError(t: Throwable) {
        when (t) {
            is ServerError.InvalidRequestFields -> {
                // Only the first message for each of the keys fio, email and password is shown; a
                // field missing from the map keeps whatever error it already had.
                val fioError = t.invalidFields["fio"]?.firstOrNull()
                val emailError = t.invalidFields["email"]?.firstOrNull()
                val passwordError = t.invalidFields["password"]?.firstOrNull()
                if (fioError != null) {
                    viewState.setFioError(fioError)
                }
                if (emailError != null) {
                    viewState.setEmailError(emailError)
                }
                if (passwordError != null) {
                    viewState.setPasswordError(passwordError)
                }
                // Leaves the loading state so the user can correct the highlighted fields and
                // submit again.
                viewState.setState(SignUpContract.State.OnContent)
            }

            else -> {
                // Falls back to a generic string when tryHandleException returns null for an
                // exception it does not recognise.
                val errorMessage = exceptionMessageHandler.tryHandleException(t)
                    ?: getStringResource(R.string.M)
                // Leaves the loading state started in onSignUpClicked before showing the error.
                viewState.setState(SignUpContract.State.OnContent)
                viewState.showServerError(errorMessage)
            }
        }
    }
}
