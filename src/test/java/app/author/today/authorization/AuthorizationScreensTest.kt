/*
 * Launches AuthorizationActivity under Robolectric with a Koin module of inline implementations
 * and then checks which fragment sits in the core container after clicks and direct opens. All
 * four OAuth button features load the same completed deferred holding true, and the account
 * manager and service data repository are proxies that answer false, the first enum constant or
 * null. Koin is started before each test and stopped after it.
 */
package app.author.today.authorization

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.author.today.screenBasics
import app.author.today.authorization.presentation.view.activity.AuthorizationActivity
import app.author.today.authorization.presentation.view.fragment.RestorePasswordFragment
import app.author.today.authorization.presentation.view.fragment.SignInFragment
import app.author.today.authorization.presentation.view.fragment.SignUpFragment
import app.author.today.authorization.presentation.view.fragment.WelcomeFragment
import app.author.today.core.R as CoreR
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.OAuthFacebookButtonFeature
import app.author.today.navigation.features.OAuthGoogleButtonFeature
import app.author.today.navigation.features.OAuthVkButtonFeature
import app.author.today.navigation.features.OAuthYandexButtonFeature
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.net.use_cases.CheckAppState
import app.author.today.net.userDirectedNetErrorHandlerQualifier
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The authorization activity opens each screen with its layout, moves between them and closes after a sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorizationScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Answers false for boolean methods, the first constant for enum return types and null
     * otherwise, so a method returning another primitive type would fail on the null.
     */
    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> when {
                    method.returnType == java.lang.Boolean.TYPE -> false
                    method.returnType.isEnum -> method.returnType.enumConstants[0]
                    else -> null
                }
            }
        } as T

    @Before
    fun setUp() {
        // Already completed, so each button feature's result is available at once; one instance
        // serves all four.
        val shown = CompletableDeferred(true)
        startKoin {
            modules(module {
                screenBasics(AndroidResourceProvider(app))
                single(userDirectedNetErrorHandlerQualifier) { ExceptionMessageHandler(get()) }
                single<CheckAppState> { object : CheckAppState { override suspend fun check() = Unit } }
                single<StartPurchaseWithOpenBookScreen> {
                    object : StartPurchaseWithOpenBookScreen {
                        override suspend fun startPurchase(workId: Int, reward: Boolean): Any = Unit
                    }
                }
                single<CheckGoogleServices> { object : CheckGoogleServices { override fun invoke() = true } }
                single<OAuthGoogleButtonFeature> { object : OAuthGoogleButtonFeature { override fun load() = shown } }
                single<OAuthYandexButtonFeature> { object : OAuthYandexButtonFeature { override fun load() = shown } }
                single<OAuthFacebookButtonFeature> { object : OAuthFacebookButtonFeature { override fun load() = shown } }
                single<OAuthVkButtonFeature> { object : OAuthVkButtonFeature { override fun load() = shown } }
                single<AuthorizationManager> { fake() }
                single<ServiceAppDataRepository> { fake() }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws if no fragment is in the container.
     */
    private fun AuthorizationActivity.current(): Fragment =
        supportFragmentManager.findFragmentById(CoreR.id.container)!!

    /**
     * Builds the activity's intent with the destination's code, or null for the default screen;
     * setup() drives the activity to resumed, and idle() runs pending fragment work.
     */
    private fun open(destination: AuthorizationFeature.Destination?): AuthorizationActivity {
        val intent = AuthorizationActivity.Screen(destination?.code, null, false).createIntent(app)
        return Robolectric.buildActivity(AuthorizationActivity::class.java, intent).setup().get().also { idle() }
    }

    /** One test: the activity loads its Koin module once per process (DiMonitor). */
    @Test
    fun welcomeLeadsToSignInAndRestoreAndSignUpOpensDirectly() {
        val activity = open(null)
        val welcome = activity.current() as WelcomeFragment
        // The button appears asynchronously, so the loop sleeps 10 ms and drains the looper until
        // it shows or 5 s pass; if time runs out, the visibility checks below fail.
        val deadline = System.currentTimeMillis() + 5000
        while (welcome.requireView().findViewById<View>(R.id.j).visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        for (button in listOf(R.id.b, R.id.e, R.id.j, R.id.k)) {
            assertEquals(View.VISIBLE, welcome.requireView().findViewById<View>(button).visibility)
        }
        // A click on the welcome screen leads to sign-in, and one on sign-in leads to password
        // restore.
        welcome.requireView().findViewById<View>(R.id.g).performClick()
        idle()
        val signIn = activity.current() as SignInFragment
        signIn.requireView().findViewById<View>(R.id.c).performClick()
        idle()
        assertEquals(RestorePasswordFragment::class.java, activity.current().javaClass)

        // A successful sign-in (the manager accepts it) closes the authorization flow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With a destination the sign-in fragment is current straight away, so its fields are
        // filled and submitted directly.
        val direct = open(AuthorizationFeature.Destination.SignIn)
        direct.current().requireView().apply {
            findViewById<EditText>(R.id.D).setText("reader@example.com")
            findViewById<EditText>(R.id.H).setText("reader-pass")
            findViewById<View>(R.id.g).performClick()
        }
        idle()
        assertTrue(direct.isFinishing)

        // The sign-up destination also skips the welcome screen.
        assertEquals(SignUpFragment::class.java, open(AuthorizationFeature.Destination.SignUp).current().javaClass)
    }
}
