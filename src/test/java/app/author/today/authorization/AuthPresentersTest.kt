/*
 * Exercises the sign-up and restore presenters with use cases defined inline and views built as
 * dynamic proxies that log every call as text into calls. Each builder attaches a fresh view and
 * then clears calls, so only the effects of the action under test are compared. Texts come from
 * the real app resources, and idle() drains the main looper so the use case call and its result
 * handling finish before assertions.
 */
package app.author.today.authorization

import android.app.Application
import app.author.today.authorization.domain.entites.RestorePasswordInfo
import app.author.today.authorization.domain.entites.SignUpInfo
import app.author.today.authorization.domain.usecases.contract.RestorePassword
import app.author.today.authorization.domain.usecases.contract.SignUp
import app.author.today.authorization.presentation.presenter.RestorePasswordPresenter
import app.author.today.authorization.presentation.presenter.SignUpPresenter
import app.author.today.authorization.presentation.presenter.contract.RestorePasswordContract
import app.author.today.authorization.presentation.presenter.contract.SignUpContract
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.net.exception.ServerError
import app.author.today.net.use_cases.CheckAppState
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import java.io.IOException
import java.lang.reflect.Proxy
import moxy.MvpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** How the sign-up and restore presenters validate input and turn server failures into view commands. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthPresentersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resources = AndroidResourceProvider(app)
    private val messages = ExceptionMessageHandler(resources)
    private val appState = object : CheckAppState { override suspend fun check() = Unit }
    private val purchase = object : StartPurchaseWithOpenBookScreen {
        override suspend fun startPurchase(workId: Int, reward: Boolean): Any = Unit
    }
    /**
     * Each view call as "name(args)", for example "setState(OnLoading)"; state arguments show
     * their class's simple name and function arguments are dropped.
     */
    private val calls = mutableListOf<String>()
    /**
     * Keeping each proxy in this list keeps it reachable for the whole test.
     */
    private val views = mutableListOf<MvpView>() // Moxy holds attached views weakly
    /**
     * Read anew on each access from the real resources.
     */
    private val genericError get() = app.getString(R.string.M)

    /**
     * Equality and hashing are by identity, so the presenter can track the proxy in its
     * collections. Every other call is logged and answered with null, so only view methods whose
     * return value is not a primitive can be called.
     */
    private inline fun <reified V : MvpView> view(): V =
        Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "view"
                else -> {
                    calls += method.name + args.orEmpty().filter { it !is Function0<*> }.joinToString(",", "(", ")") {
                        (it as? SignUpContract.State ?: it as? RestorePasswordContract.State)?.javaClass?.simpleName ?: "$it"
                    }
                    null
                }
            }
        }.let { it as V }.also { views += it }

    /**
     * The info is recorded before the optional failure is thrown, so sent shows what reached the
     * use case even when it fails.
     */
    private fun signUp(failure: Throwable?): Pair<SignUpPresenter, MutableList<SignUpInfo>> {
        val sent = mutableListOf<SignUpInfo>()
        val useCase = object : SignUp {
            override suspend fun signUp(signUpInfo: SignUpInfo) {
                sent += signUpInfo
                failure?.let { throw it }
            }
        }
        val presenter = SignUpPresenter(useCase, AuthorTodayRouter(), resources, appState, purchase, messages)
        presenter.attachView(view<SignUpContract.View>())
        // Calls made while attaching are discarded.
        calls.clear()
        return presenter to sent
    }

    private fun restore(failure: Throwable?): RestorePasswordPresenter {
        val useCase = object : RestorePassword {
            override suspend fun restore(restorePasswordInfo: RestorePasswordInfo) {
                failure?.let { throw it }
            }
        }
        val presenter = RestorePasswordPresenter(useCase, resources, appState, AuthorTodayRouter(), messages)
        presenter.attachView(view<RestorePasswordContract.View>())
        calls.clear()
        return presenter
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun signUpValidatesEveryFieldAndTheTermsBeforeSending() {
        val (presenter, sent) = signUp(null)
        // An empty name, an invalid email and a three-character password give one field error
        // each, in field order, with 6 appended to the password text.
        presenter.onSignUpClicked("", "reader", "123", true)
        assertEquals(
            listOf("setFioError(${app.getString(R.string.q)})", "setEmailError(${app.getString(R.string.l)})",
                "setPasswordError(${app.getString(R.string.u)} 6)"),
            calls
        )
        calls.clear()
        // Valid fields without accepting the terms give a single server error, and nothing reaches
        // the use case.
        presenter.onSignUpClicked("Reader", "new@example.com", "secret1", false)
        assertEquals("showServerError(${app.getString(R.string.j)})", calls.last())
        assertTrue(sent.isEmpty())

        presenter.onSignUpClicked("Reader", "new@example.com", "secret1", true)
        idle()
        assertEquals(listOf(SignUpInfo("Reader", "new@example.com", "secret1")), sent)
        // Success ends with loading and then the registration dialog for the sent email.
        assertEquals(listOf("setState(OnLoading)", "showRegistrationDialog(new@example.com)"), calls.takeLast(2))
    }

    @Test
    fun signUpFieldErrorsFromTheServerGoToTheirFields() {
        // The server's per-field map is keyed by "email", so its text lands on the email field and
        // the screen returns to content.
        val (fieldsPresenter, _) = signUp(
            ServerError.InvalidRequestFields("Invalid email", mapOf("email" to listOf("Invalid value")), "register")
        )
        fieldsPresenter.onSignUpClicked("Reader", "reader@example.com", "secret1", true)
        idle()
        assertEquals(listOf("setEmailError(Invalid value)", "setState(OnContent)"), calls.takeLast(2))
    }

    @Test
    fun restoreReportsUnknownEmailAndNoNetworkAndKeepsTheScreen() {
        // An unknown address and a network failure give the same sequence: the email error is
        // cleared, loading then content, then the generic error; calls is cleared by each
        // restore() call.
        for (failure in listOf(ServerError.NotFound("No account with this e-mail", "recovery"), IOException("offline"))) {
            restore(failure).onResetPasswordClicked("nobody@example.com", "")
            idle()
            assertEquals(listOf("setEmailError()", "setState(OnLoading)", "setState(OnContent)", "showServerError($genericError)"), calls)
        }
        restore(null).onResetPasswordClicked("reader@example.com", "")
        idle()
        // On success the screen returns to content and shows the address the reset was sent to.
        assertEquals(listOf("setState(OnContent)", "showSuccessfulMessage(reader@example.com)"), calls.takeLast(2))
    }
}
