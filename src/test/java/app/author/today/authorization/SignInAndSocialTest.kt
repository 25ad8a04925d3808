/*
 * Tests the sign-in and welcome presenters against in-process objects, with no server. signIn()
 * builds a SignInPresenter whose SignIn use case records every SignInInfo and throws queued
 * failures in order. welcome() wires real VK, Google and Yandex use cases and repositories to an
 * AuthorizationManager object that records each hand-over and throws `managerFailure` when set.
 * Views are proxies that log each call into `calls`. Tests drain the main looper after each action
 * so that coroutine results posted there reach the view before asserting. Both helpers clear
 * `calls` after setup, so assertions see only the calls a test triggers.
 */
package app.author.today.authorization

import android.app.Application
import android.os.Looper
import app.author.today.authorization.data.repository.GoogleAuthRepositoryImpl
import app.author.today.authorization.data.repository.VkAuthRepositoryImpl
import app.author.today.authorization.data.repository.YandexAuthRepositoryImpl
import app.author.today.authorization.domain.entites.FbAuthModel
import app.author.today.authorization.domain.entites.SignInInfo
import app.author.today.authorization.domain.usecases.GoogleAuthImpl
import app.author.today.authorization.domain.usecases.VkAuthImpl
import app.author.today.authorization.domain.usecases.YandexAuthImpl
import app.author.today.authorization.domain.usecases.contract.FbAuth
import app.author.today.authorization.domain.usecases.contract.SignIn
import app.author.today.authorization.presentation.presenter.SignInPresenter
import app.author.today.authorization.presentation.presenter.WelcomePresenter
import app.author.today.authorization.presentation.presenter.contract.SignInContract
import app.author.today.authorization.presentation.presenter.contract.WelcomeContract
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.navigation.features.OAuthFacebookButtonFeature
import app.author.today.navigation.features.OAuthGoogleButtonFeature
import app.author.today.navigation.features.OAuthVkButtonFeature
import app.author.today.navigation.features.OAuthYandexButtonFeature
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.net.data.auth.exception.Need2Fa
import app.author.today.net.exception.ServerError
import app.author.today.net.use_cases.CheckAppState
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import moxy.MvpView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** E-mail sign-in (validation, the two-factor step) and the social sign-ins' hand-over to the authorization manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInAndSocialTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resources = AndroidResourceProvider(app)
    private val messages = ExceptionMessageHandler(resources)
    /**
     * View calls as "name(args)"; WelcomeContract and SignInContract states appear only by class
     * name.
     */
    private val calls = mutableListOf<String>()
    private val views = mutableListOf<MvpView>() // Moxy holds attached views weakly
    private val purchase = object : StartPurchaseWithOpenBookScreen {
        override suspend fun startPurchase(workId: Int, reward: Boolean): Any = Unit
    }

    private inline fun <reified V : MvpView> view(): V =
        Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "view"
                else -> {
                    // Every view method other than hashCode, equals and toString is logged and
                    // then answered with null.
                    calls += method.name + args.orEmpty().joinToString(",", "(", ")") {
                        if (it is WelcomeContract.State || it is SignInContract.State) it.javaClass.simpleName else "$it"
                    }
                    null
                }
            }
        }.let { it as V }.also { views += it }

    /**
     * Runs every task queued on the main looper, including coroutine continuations dispatched
     * there.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The account manager's side of the hand-over: what each sign-in passes on. */
    private val handedOver = mutableListOf<String>()
    /**
     * When set, every later manager call is still recorded and then throws it. A refused sign-in
     * therefore shows up in both `handedOver` and the view.
     */
    private var managerFailure: Throwable? = null
    private val manager = object : AuthorizationManager {
        // Records before throwing, so `handedOver` lists attempts, not only successes.
        private fun record(call: String) { handedOver += call; managerFailure?.let { throw it } }
        override fun logout() = Unit
        override suspend fun loginWithFacebook(fbUserId: String, email: String, token: String) = record("facebook $fbUserId $email $token")
        // Register, e-mail confirmation and code login record a fixed word only; their arguments
        // are not checked here.
        override suspend fun register2(fio: String, login: String, password: String, termsAgree: Boolean) = record("register")
        override suspend fun confirmEmail(email: String, code: String) = record("restore")
        override suspend fun loginWithCode(login: String, password: String, code: String) = record("login")
        override suspend fun loginWithVk(vkUserId: Long, email: String, token: String) = record("vk $vkUserId $email $token")
        override suspend fun loginWithToken(token: String) = record("yandex $token")
        override suspend fun loginWithGoogle(googleUserId: String, token: String) = record("google $googleUserId $token")
    }

    /**
     * Failures are thrown one per signIn call, in the order given, and calls succeed once the
     * queue is empty. For example, signIn(Need2Fa) throws on the first call and succeeds on the
     * second. Every call is recorded in `sent`, including ones that throw.
     */
    private fun signIn(vararg failures: Throwable): Pair<SignInPresenter, MutableList<SignInInfo>> {
        val sent = mutableListOf<SignInInfo>()
        val queue = failures.toMutableList()
        val useCase = object : SignIn {
            override suspend fun signIn(signInInfo: SignInInfo) {
                sent += signInInfo
                queue.removeFirstOrNull()?.let { throw it }
            }
        }
        val appState = object : CheckAppState { override suspend fun check() = Unit }
        val presenter = SignInPresenter(useCase, AuthorTodayRouter(), resources, appState, purchase, messages)
        presenter.attachView(view<SignInContract.View>())
        // Drops what attachView logged, so assertions begin at the first click.
        calls.clear()
        return presenter to sent
    }

    private fun welcome(): WelcomePresenter {
        // Already completed with false, so each provider button feature finishes loading at once.
        val off = CompletableDeferred(false)
        // Facebook authentication does nothing here, so only VK, Google and Yandex reach the
        // manager.
        val fb = object : FbAuth { override suspend fun authenticate(data: FbAuthModel) = Unit }
        val presenter = WelcomePresenter(
            messages, AuthorTodayRouter(), resources,
            object : CheckGoogleServices { override fun invoke() = false },
            object : OAuthGoogleButtonFeature { override fun load() = off },
            object : OAuthYandexButtonFeature { override fun load() = off },
            object : OAuthFacebookButtonFeature { override fun load() = off },
            object : OAuthVkButtonFeature { override fun load() = off },
            VkAuthImpl(VkAuthRepositoryImpl(manager)), fb,
            GoogleAuthImpl(GoogleAuthRepositoryImpl(manager)), YandexAuthImpl(YandexAuthRepositoryImpl(manager)),
            purchase,
        )
        presenter.attachView(view<WelcomeContract.View>())
        // The provider check runs on the IO dispatcher and hands its answer to the main thread;
        // wait for it before recording.
        val deadline = System.currentTimeMillis() + 5000
        while (calls.none { it.startsWith("onOAuthButtonsLoaded") } && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        // The wait above has seen onOAuthButtonsLoaded; clearing here leaves only the test's own
        // calls.
        calls.clear()
        return presenter
    }

    @Test
    fun signInValidatesAndAsksForTheSecondFactor() {
        val (presenter, sent) = signIn(Need2Fa)
        // Both fields fail at once: the login "ab" is under the minimum of 3, and the password is
        // empty. Each error is set, and the use case is never called.
        presenter.onSignInClicked("ab", "", "")
        assertEquals(listOf("setLoginError(${app.getString(R.string.error_login_min_length)} 3)",
            "setPasswordError(${app.getString(R.string.error_empty_password)})"), calls)
        assertEquals(0, sent.size)

        // Valid fields reach the use case, which throws the queued Need2Fa; the view is asked for
        // the second factor.
        presenter.onSignInClicked("reader", "reader-pass", "")
        idle()
        assertEquals("require2Fa()", calls.last())
        // The queue is now empty, so this call succeeds, and the recorded SignInInfo carries the
        // code "123456".
        presenter.onSignInClicked("reader", "reader-pass", "123456")
        idle()
        assertEquals(SignInInfo("reader", "reader-pass", "123456"), sent.last())
        assertEquals("beforeFinishSignIn()", calls.last())
    }

    @Test
    fun socialTokensReachTheAuthorizationManager() {
        val presenter = welcome()
        presenter.onOAuthTokenReceived("google-id", "google-token")
        idle()
        // A VK token without an e-mail stops at onEmptyEmailError(VK) and reaches no manager call.
        // That is why `handedOver` holds three entries, not four.
        presenter.onVkLoginResult(VKAccessToken(UserId(42), "vk-token", null))
        idle()
        assertEquals("onEmptyEmailError(VK)", calls.last())
        presenter.onVkLoginResult(VKAccessToken(UserId(42), "vk-token", "reader@example.com"))
        idle()
        presenter.onYandexTokenReceived("yandex-token")
        idle()
        assertEquals(listOf("google google-id google-token", "vk 42 reader@example.com vk-token", "yandex yandex-token"), handedOver)
        // Each of the three hand-overs ends in beforeFinishSignIn.
        assertEquals(3, calls.count { it == "beforeFinishSignIn()" })

        // From here every manager call throws UserIsBanned after being recorded.
        managerFailure = ServerError.UserIsBanned("Banned", "external-login")
        presenter.onYandexTokenReceived("yandex-token")
        idle()
        // The refused Yandex sign-in returns the view to OnContent and then shows the message text
        // of string resource M.
        assertEquals(listOf("setState(OnContent)", "showServerError(${app.getString(R.string.M)})"), calls.takeLast(2))
    }
}
