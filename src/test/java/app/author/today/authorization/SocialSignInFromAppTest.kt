/*
 * Runs the whole app under StartRunner and StartApp. The test opens the authorization screen from
 * the toolbar menu and cancels a Facebook sign-in. It then answers a VK sign-in with a preset
 * VK.result and checks the resulting account both in the app and on the server. answer() taps a
 * button, takes the next activity the authorization activity started, and feeds it a result code.
 * The After step resets VK.result and stops Koin so the next test starts empty.
 */
package app.author.today.authorization

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.core.view.isVisible
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.authorization.databinding.FragmentWelcomeBinding
import app.author.today.authorization.presentation.view.activity.AuthorizationActivity
import app.author.today.authorization.presentation.view.fragment.WelcomeFragment
import app.author.today.core.R as CoreR
import app.author.today.main.R as MainR
import app.author.today.main.presentation.toolbar.views.AtToolbarImpl
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.settings.find
import app.author.today.settings.koinGet
import app.author.today.widgets.layout.StateLayout
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The social sign-in from the running app: the toolbar's sign-in item, then a provider's button and its answer. */
@RunWith(StartRunner::class)
class SocialSignInFromAppTest {

    @After
    fun stopAppKoin() {
        // VK.result is static, so a value left here would answer the next test's VK sign-in.
        VK.result = null
        stopKoin()
    }

    /** Taps [button]; the activity it started for a result is handed back [resultCode], as Android would. */
    private fun StartApp.answer(auth: Activity, button: View, resultCode: Int): String? {
        button.performClick()
        // The !! fails the test if the tap started no activity.
        val started = nextStarted(auth)!!
        shadowOf(auth).receiveResult(started, resultCode, null)
        // The component's class name if there is one, otherwise the intent action, so both the
        // Facebook activity and VK's login action can be asserted.
        return started.component?.className ?: started.action
    }

    @Test
    fun facebookStartsItsActivityAndVkSignsIn() = StartApp().withApp { main ->
        main.window.decorView.find(AtToolbarImpl::class.java)!!.menu.performIdentifierAction(MainR.id.L, 0)
        // Launches the intent the main activity started from the menu action.
        val auth = launch(nextStarted(main)!!) as AuthorizationActivity
        val welcome = FragmentWelcomeBinding.bind((auth.supportFragmentManager.findFragmentById(CoreR.id.container) as WelcomeFragment).requireView())
        // The provider buttons become visible only after their features load, so the check goes
        // through settle.
        assertTrue(settle { welcome.buttonFacebook.isVisible && welcome.buttonVk.isVisible })

        assertEquals("com.facebook.FacebookActivity", answer(auth, welcome.buttonFacebook, Activity.RESULT_CANCELED))
        // A cancelled Facebook result brings the layout back to Content.
        assertTrue(settle { welcome.container.currentState == StateLayout.State.Content })

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The token VK's login hands back once answer() returns RESULT_OK.
        VK.result = VKAccessToken(UserId(4242), "vk-token", "new.reader@example.com")
        assertEquals("com.vk.api.sdk.action.LOGIN", answer(auth, welcome.buttonVk, Activity.RESULT_OK))
        assertTrue(settle { auth.isFinishing })
        assertTrue(koinGet<AtAccountManager>().isLoggedIn)
        // The server side must now hold an account linked to VK id 4242 with this e-mail.
        assertTrue(server.state.accounts.any { "Vk:4242" in it.externalIds && it.email == "new.reader@example.com" })
    }
}
