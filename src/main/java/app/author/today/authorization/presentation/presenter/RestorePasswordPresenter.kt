/*
 * Drives the password-restore screen: it checks the email locally, sends the email and code
 * through restorePassword, and maps failures to view messages. Construction first builds the email
 * validator, then checks the app state in a coroutine and reports a no-API or offline status.
 * onResetPasswordClicked cancels any earlier send, shows loading, and on success shows a message
 * and leaves through the router. Errors from that coroutine reach exceptionHandler, which sets
 * field errors, asks for a second factor, or returns the screen to content with a message.
 */
package app.author.today.authorization.presentation.presenter

import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import app.author.today.authorization.R
import app.author.today.authorization.domain.entites.RestorePasswordInfo
import app.author.today.authorization.domain.usecases.contract.RestorePassword
import app.author.today.authorization.presentation.presenter.contract.RestorePasswordContract
import app.author.today.authorization.presentation.presenter.validator.IsEmailValidator
import app.author.today.authorization.presentation.presenter.validator.IsEmptyValidator
import app.author.today.authorization.presentation.presenter.validator.MaxLengthValidator
import app.author.today.authorization.presentation.presenter.validator.Validator
import app.author.today.core.coroutines.createAnalyticsHandler
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.net.data.auth.exception.Need2Fa
import app.author.today.net.exception.ServerError
import app.author.today.net.use_cases.CheckAppState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RestorePasswordPresenter(private val restorePassword: RestorePassword,
                               private val resourceProvider: ResourceProvider,
                               private val checkAppState: CheckAppState,
                               private val router: AuthorTodayRouter,
                               private val exceptionMessageHandler: ExceptionMessageHandler) : RestorePasswordContract.Presenter() {

    /**
     * Keeps at most one restore request in flight, because a new click cancels the previous job
     * before launching another.
     */
    private var sendJob: Job? = null
    private lateinit var emailValidator: Validator

    /**
     * Must run before isEmailValid, because emailValidator is lateinit.
     */
    private fun initValidators() {
        val emailEmptyMessage = getString(R.string.k)
        val maxLength = getInt(R.integer.c)
        // The limit value is reused in the message text. For example, with maxLength 64 the
        // message is resource m's text followed by " 64".
        val maxEmailLength = getString(R.string.m) + " " + maxLength

        // Для email
        emailValidator = Validator()
                .addUnit(IsEmptyValidator(emailEmptyMessage))
                .addUnit(MaxLengthValidator(maxEmailLength, maxLength))
                .addUnit(IsEmailValidator(resourceProvider.getString(R.string.l)))
    }

    private fun getString(@StringRes stringId: Int): String {
        return resourceProvider.getString(stringId)
    }

    private fun getInt(@IntegerRes intId: Int): Int {
        return resourceProvider.getInteger(intId)
    }

    /**
     * Receives failures from the coroutine launched in onResetPasswordClicked. Whenever
     * exceptionMessageHandler returns null for a branch, the text of resource M is shown instead.
     */
    private val exceptionHandler: CoroutineExceptionHandler = createAnalyticsHandler {
        it.apply {
            if (it is ServerError.InvalidRequestFields) {
                // ошибка поля email от сервера
                val error: List<String>? = it.invalidFields["email"]

                // Only the first server message for the email field is shown. A missing key or an
                // empty list leaves the email error as it was.
                val emailError = error?.firstOrNull()
                emailError?.run {
                    viewState.setEmailError(this)
                }

                val errorMessage = exceptionMessageHandler.tryHandleException(it)
                        ?: resourceProvider.getString(R.string.M)

                // Returns the screen to content, since onResetPasswordClicked set OnLoading.
                viewState.setState(RestorePasswordContract.State.OnContent)
                viewState.showServerError(errorMessage)

            } else if (it == Need2Fa) {
                // The view is asked for a second factor. This branch sets no state and shows no
                // message.
                viewState.require2Fa()
            } else if (it is ServerError.CodeNotValid) {
                // введен неверный код
                viewState.require2Fa()
                // A wrong code asks for the second factor again, then shows the server's message
                // or the fallback text.
                val message = exceptionMessageHandler.tryHandleException(it)
                        ?: resourceProvider.getString(R.string.M)
                viewState.showServerError(message)
            } else {
                // не обработанные ошибки
                val message = exceptionMessageHandler.tryHandleException(it)
                        ?: resourceProvider.getString(R.string.M)
                viewState.setState(RestorePasswordContract.State.OnContent)
                viewState.showServerError(message)
            }
        }
    }

    init {
        initValidators()
        // Failures of the status check go to the logging handler, not to exceptionHandler. Any
        // state other than NoAPI or Offline shows nothing.
        launch(getLoggingHandler()) {
            val appStatus = checkAppState.check()
            when (appStatus) {
                AppState.NoAPI -> viewState.showServerError(resourceProvider.getString(R.string.x))
                AppState.Offline -> viewState.showServerError(resourceProvider.getString(R.string.y))
                else -> Unit
            }
        }
    }

    override fun showContent() {
        viewState.setState(RestorePasswordContract.State.OnContent)
    }

    override fun onCloseClicked() {
        router.exit()
    }

    override fun onResetPasswordClicked(email: String, code: String) {
        // An invalid email stops here before any request is sent; isEmailValid has already pushed
        // the error text to the view.
        if (!isEmailValid(email)) return

        sendJob?.cancel()
        sendJob = launch(exceptionHandler) {
            // The later steps run only after restore returns. If restore throws, the success
            // message and exit are skipped, and exceptionHandler resets the screen from OnLoading.
            viewState.setState(RestorePasswordContract.State.OnLoading)
            with(restorePassword) {
                val info = RestorePasswordInfo(email, code)
                restore(info)
                viewState.setState(RestorePasswordContract.State.OnContent)
                viewState.showSuccessfulMessage(email)
                router.exit()
            }
        }
    }

    override fun isEmailValid(email: String): Boolean {
        // validate receives setEmailError as a callback for failing messages. When validation
        // passes, the field error is overwritten with an empty string.
        if (emailValidator.validate(email, viewState::setEmailError)) {
            viewState.setEmailError("")
        } else {
            return false
        }
        return true
    }
}
