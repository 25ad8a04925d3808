/*
 * Hosts the authorization flow. A Screen carrying a destination code, an optional purchased work
 * id and a reward flag travels in the intent as a parcelable extra. getInitialScreen reads it back
 * to pick the first fragment (sign-in, sign-up or welcome) and forwards the purchase id and reward
 * flag to it.
 */
package app.author.today.authorization.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.author.today.authorization.presentation.view.fragment.SignInFragment
import app.author.today.authorization.presentation.view.fragment.SignUpFragment
import app.author.today.authorization.presentation.view.fragment.WelcomeFragment
import app.author.today.core.base_components.BaseActivity
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import kotlinx.parcelize.Parcelize
import unnamed.authorizationFeatureModule

class AuthorizationActivity : BaseActivity() {
    /**
     * Supplies BaseActivity with the authorization feature's single module.
     */
    override val modules = listOf(authorizationFeatureModule)

    /**
     * The parcelable extra is keyed by this class's name, and getInitialScreen reads it back
     * under the same key.
     */
    @Parcelize
    class Screen(
        val taskDestination2: Int?,
        val purchaseWorkId2: Int?,
        val reward2: Boolean
    ) : AuthorizationFeature.Screen(taskDestination2, purchaseWorkId2, reward2) {
        // Screen is final, so its runtime class name here equals the Screen::class.java.name key
        // used when reading.
        override fun createIntent(context: Context): Intent {
            return Intent(context, AuthorizationActivity::class.java).apply {
                putExtra(this@Screen.javaClass.name, this@Screen)
            }
        }
    }

    override fun getInitialScreen(savedInstanceState: Bundle?): AuthorTodayFragmentScreen {
        // requireNotNull throws IllegalArgumentException with diagnostics if the intent, extras or
        // extra is missing. The cast throws ClassCastException if a different screen type is
        // stored under this key.
        val screen = requireNotNull(intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)) {
            "Activity Screen (${Screen::class.java.name}) is null, cause: intent - $intent, extras - ${intent?.extras}, screen - ${intent?.extras?.getParcelable<AuthorTodayActivityScreen>(Screen::class.java.name)}"
        } as Screen

        // A missing or unknown destination falls back to the welcome screen
        return when (AuthorizationFeature.Destination.fromCode(screen.taskDestination2)) {
            AuthorizationFeature.Destination.SignIn -> SignInFragment.Screen(screen.purchaseWorkId2, screen.reward2)
            AuthorizationFeature.Destination.SignUp -> SignUpFragment.Screen(screen.purchaseWorkId2, screen.reward2)
            else -> WelcomeFragment.Screen(screen.purchaseWorkId2, screen.reward2)
        }
    }
}
