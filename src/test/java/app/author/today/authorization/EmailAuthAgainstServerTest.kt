/*
 * Runs the real e-mail sign-in and sign-up chain (presenter, use case, repository and
 * AuthorizationManagerImpl) over Retrofit against StubServer, replacing only the account, cookie
 * and messaging collaborators with recording proxies. Views are dynamic proxies that write each
 * call into `calls` as text. The account-manager proxy turns each saveSession into a line in
 * `sessions`. Each test first sends a request the server refuses, waits until the view reports it
 * and checks that no session was saved, then sends one the server accepts. Koin must already hold
 * Gson when `manager` is first read, and tearDown stops both Koin and the server.
 */
package app.author.today.authorization

import android.app.Application
import android.os.Looper
import app.author.today.authorization.data.repository.SignInRepositoryImpl
import app.author.today.authorization.data.repository.SignUpRepositoryImpl
import app.author.today.authorization.domain.usecases.SignInImpl
import app.author.today.authorization.domain.usecases.SignUpImpl
import app.author.today.authorization.presentation.presenter.SignInPresenter
import app.author.today.authorization.presentation.presenter.SignUpPresenter
import app.author.today.authorization.presentation.presenter.contract.SignInContract
import app.author.today.authorization.presentation.presenter.contract.SignUpContract
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.gson.getGsonModule
import app.author.today.core.protocol.Keys
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.authorization.AuthorizationManagerImpl
import app.author.today.net.data.auth.cookie.AuthorizationCookieManager
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.use_cases.CheckAppState
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import com.google.gson.Gson
import java.lang.reflect.Proxy
import moxy.MvpView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** E-mail sign-in and sign-up through the app's own stack against the stand-in server, up to the account manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailAuthAgainstServerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer.start()
    /**
     * Every view call as "name(args)", in the order made; awaitCall polls this list for a name
     * prefix.
     */
    private val calls = mutableListOf<String>()
    private val views = mutableListOf<Any>() // Moxy holds attached views weakly
    /**
     * One line per saveSession: the first argument, the third argument, then whether the token is
     * non-blank, so the token's own text never reaches an assertion.
     */
    private val sessions = mutableListOf<String>()

    init {
        // JUnit builds a new instance per test, so this runs once per test; tearDown's stopKoin is
        // needed before the next startKoin, which would otherwise fail as already started.
        startKoin { modules(getGsonModule()) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** An interface whose calls are recorded by [onCall] and answered with a neutral value. */
    private inline fun <reified T> fake(noinline onCall: (String, List<Any?>) -> Unit = { _, _ -> }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> T::class.java.simpleName
                else -> {
                    // Calls other than hashCode, equals and toString are first handed to onCall.
                    // Those three are answered so the proxy can be kept in lists and compared by
                    // identity.
                    onCall(method.name, args.orEmpty().toList())
                    // Primitive Boolean, Int and Long returns get false, 0 and 0L, since a null
                    // there could not be unboxed; every other return type, Unit included, gets
                    // null.
                    when (method.returnType) {
                        java.lang.Boolean.TYPE -> false
                        Integer.TYPE -> 0
                        java.lang.Long.TYPE -> 0L
                        else -> null
                    }
                }
            }
        } as T

    /**
     * Function0 arguments are dropped because a lambda has no stable text. State arguments are
     * reduced to their class name, so a state call is recorded as, for example,
     * "setState(OnContent)".
     */
    private inline fun <reified V : MvpView> view(): V = fake<V> { name, args ->
        calls += name + args.filter { it !is Function0<*> }.joinToString(",", "(", ")") {
            if (it is SignInContract.State || it is SignUpContract.State) it.javaClass.simpleName else "$it"
        }
    }.also { views += it }

    /**
     * Lazy, so it is built on first use inside a test, after init has put Gson into Koin.
     */
    private val manager by lazy {
        val gson = KoinContextHandler.get().get<Gson>()
        // Uses the app's Gson, so the server's JSON is parsed the way the app parses it.
        val retrofit = Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).build()
        // Only saveSession is recorded: args[0] and args[2] are kept as text, and args[1], the
        // token, is reduced to a blank check.
        val accounts = fake<AtAccountManager> { name, args ->
            if (name == "saveSession") sessions += "${args[0]} ${args[2]} token:${(args[1] as String).isNotBlank()}"
        }
        // Analytics is disabled, Google services are reported absent, and the too-many-requests
        // feedback and the final lambda do nothing, so only the network path takes part.
        AuthorizationManagerImpl(
            Keys(app), gson, accounts, retrofit.create(AccountApi::class.java), retrofit.create(UnauthorizedApi::class.java),
            fake<AuthorizationCookieManager>(), fake<MessagingRepository>(),
            TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit }),
            object : CheckGoogleServices { override fun invoke() = false },
            object : EventManager() {
                override val isEnabled = false
                override fun trackEvent(event: AuthorTodayEvent) = Unit
            },
            { },
        )
    }

    private val resources = AndroidResourceProvider(app)
    private val messages = ExceptionMessageHandler(resources)
    private val appState = object : CheckAppState { override suspend fun check() = Unit }
    private val purchase = object : StartPurchaseWithOpenBookScreen {
        override suspend fun startPurchase(workId: Int, reward: Boolean): Any = Unit
    }

    /** Lets the request reach the server and its answer come back to the main thread. */
    private fun awaitCall(name: String) {
        // Polls for up to ten seconds. Each round drains the main looper, so results posted back
        // there reach the view, then sleeps 10 ms to let the network thread progress. On timeout
        // it returns quietly and the next assertion reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (calls.none { it.startsWith(name) } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun signInHandsTheTokenToTheAccountManagerAndShowsAWrongPassword() {
        // Both tests share `manager`, so a saved session always arrives through
        // AuthorizationManagerImpl and the AtAccountManager proxy.
        val presenter = SignInPresenter(SignInImpl(SignInRepositoryImpl(manager)), AuthorTodayRouter(), resources, appState, purchase, messages)
        presenter.attachView(view<SignInContract.View>())
        // The server refuses this login and password pair, so the view gets showServerError and
        // nothing reaches saveSession.
        presenter.onSignInClicked("reader", "wrong-pass", "")
        awaitCall("showServerError")
        assertEquals(listOf<String>(), sessions)

        presenter.onSignInClicked("reader@example.com", "reader-pass", "")
        awaitCall("beforeFinishSignIn")
        // `calls` is the failure message, so a wrong count also prints the view's whole history.
        assertEquals(calls.toString(), 1, sessions.size)
        assertEquals(true, sessions[0].startsWith("reader@example.com ") && sessions[0].endsWith("token:true"))
    }

    @Test
    fun signUpRefusesAnExistingEmailAndSignsTheNewReaderIn() {
        val presenter = SignUpPresenter(SignUpImpl(SignUpRepositoryImpl(manager)), AuthorTodayRouter(), resources, appState, purchase, messages)
        presenter.attachView(view<SignUpContract.View>())
        // This e-mail already has an account on the server, so registration is refused with
        // showServerError and no session.
        presenter.onSignUpClicked("Reader", "reader@example.com", "secret1", true)
        awaitCall("showServerError")
        assertEquals(listOf<String>(), sessions)

        // A new e-mail is accepted. The flow ends in showRegistrationDialog after exactly one
        // saveSession.
        presenter.onSignUpClicked("New Reader", "new@example.com", "secret1", true)
        awaitCall("showRegistrationDialog")
        // Only the first and last words are compared; the middle word comes from saveSession's
        // third argument.
        assertEquals(listOf("new@example.com", "token:true"), sessions.single().split(" ").let { listOf(it.first(), it.last()) })
    }
}
