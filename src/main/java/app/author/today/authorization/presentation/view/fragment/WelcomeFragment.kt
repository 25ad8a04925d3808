/*
 * Hosts the sign-in welcome screen, with email login and sign-up buttons, four OAuth provider
 * buttons and a terms/privacy line with tappable links. A Moxy presenter, built lazily from the
 * Screen arguments, drives the view through setState, onOAuthButtonsLoaded, the error callbacks
 * and beforeFinishSignIn. The provider helpers are created in onViewCreated before the click
 * listeners are attached, and each helper reports results and errors back to the presenter through
 * method references. Before sign-in finishes, the view may ask for notification permission. The
 * callbacks of that dialog and the permission result all end in the same presenter call.
 */
package app.author.today.authorization.presentation.view.fragment

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.method.LinkMovementMethodCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.transition.TransitionManager
import app.author.today.authorization.R
import app.author.today.authorization.databinding.FragmentWelcomeBinding
import app.author.today.authorization.presentation.data.FbAuthHelper
import app.author.today.authorization.presentation.data.GoogleAuthHelper
import app.author.today.authorization.presentation.data.VkAuthHelper
import app.author.today.authorization.presentation.data.YandexAuthHelper
import app.author.today.authorization.presentation.data.getPrivacyUrl
import app.author.today.authorization.presentation.data.getTermsUrl
import app.author.today.authorization.presentation.presenter.contract.WelcomeContract
import app.author.today.core.base_components.BaseActivity
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.koinScope
import app.author.today.core.text.TextLineCacheClear
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter

class WelcomeFragment : MvpBaseFragment(), WelcomeContract.View {
    override val screenName: String
        get() = "welcome"
    override val screenCategory = "auth"
    override val layoutResId = R.layout.fragment_welcome
    /**
     * Resolved lazily because getString needs an attached context, which the fragment does not
     * have at construction.
     */
    override val humanReadableScreenName by lazy { getString(R.string.welcome_screen_title) }

    /**
     * Moxy keeps the presenter across recreation of the view, so the block below runs only when
     * the presenter is first created, and a pending purchase is reported once rather than on every
     * recreation.
     */
    private val presenter by moxyPresenter {
        koinScope().get<WelcomeContract.Presenter>().apply {
            // The key is the Screen class name, the same key Screen.createFragment stores under. A
            // missing arguments bundle makes requireArguments throw IllegalStateException, and a
            // bundle without the Screen throws IllegalArgumentException.
            val screen = requireArguments().getParcelable<Screen>(Screen::class.java.name)
                ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")
            // Only a screen opened with a purchase carries a work id. A null id skips the report,
            // and reward is passed on unchanged.
            screen.purchaseWorkId?.let {
                onPurchaseCompleted(it, screen.reward)
            }
        }
    }

    private val welcomeFragmentBinding by viewBinding(FragmentWelcomeBinding::bind)
    /**
     * The back button lives in an included layout, so its binding is taken from the main binding
     * rather than bound from the root view.
     */
    private val backButtonBinding by viewBinding({ _: View -> welcomeFragmentBinding.buttonGoBackInclude })

    /**
     * Reassigned on every onViewCreated. Each one must be set before any click listener that uses
     * it can fire.
     */
    private lateinit var fbAuthHelper: FbAuthHelper
    private lateinit var vkAuthHelper: VkAuthHelper
    private lateinit var googleAuthHelper: GoogleAuthHelper
    private lateinit var yandexAuthHelper: YandexAuthHelper

    private fun createClickableSpan(url: Uri): CredentialClickableSpan = UrlClickableSpan(url)

    /**
     * Registered at construction because activity result launchers must be registered before the
     * fragment reaches the started state.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onPermissionResult(it) }
    /**
     * The grant flag is not read, so sign-in continues through the same presenter call whether the
     * permission was granted or refused.
     */
    private fun onPermissionResult(granted: Boolean) { presenter.onYandexSignInClicked() }

    private fun bindTermsText() {
        val termsUrlSpan = createClickableSpan(getTermsUrl())
        val privacyUrlSpan = createClickableSpan(getPrivacyUrl())
        // Link offsets come from integer resources and must fall inside this string for every
        // locale, or setSpan throws. The privacy link runs from its start to the end of the text.
        // For example, a start of 40 on a 58-character string gives a span from 40 to 58.
        val spannable = SpannableStringBuilder().apply { append(resources.getText(R.string.welcome_terms_and_privacy)) }
        spannable.setSpan(termsUrlSpan, resources.getInteger(R.integer.welcome_terms_link_start),
            resources.getInteger(R.integer.welcome_terms_link_end), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(privacyUrlSpan, resources.getInteger(R.integer.welcome_privacy_link_start),
            spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannedString = SpannedString(spannable)
        welcomeFragmentBinding.titleText.apply {
            text = spannedString
            // Without a link movement method the spans still draw as links, but taps never reach
            // them.
            movementMethod = LinkMovementMethodCompat.getInstance()
        }
    }

    /**
     * Called only after all four helpers are assigned in onViewCreated, so no handler can touch an
     * uninitialized lateinit.
     */
    private fun setupClickListeners() {
        welcomeFragmentBinding.buttonLogin.setOnClick { onLoginButtonClick(it) }
        welcomeFragmentBinding.buttonSignUp.setOnClick { onSignUpButtonClick(it) }
        welcomeFragmentBinding.buttonGoogle.setOnClick { onGoogleButtonClick(it) }
        welcomeFragmentBinding.buttonYandex.setOnClick { onYandexButtonClick(it) }
        welcomeFragmentBinding.buttonFacebook.setOnClick { onFacebookButtonClick(it) }
        welcomeFragmentBinding.buttonVk.setOnClick { onVkButtonClick(it) }
        backButtonBinding.buttonGoBack.setOnClick { onBackButtonClick(it) }
    }

    private fun onGoogleButtonClick(v: View) { googleAuthHelper.logIn() }

    private fun onYandexButtonClick(v: View) { yandexAuthHelper.startLogin() }

    private fun onFacebookButtonClick(v: View) { fbAuthHelper.logIn() }

    private fun onVkButtonClick(v: View) { vkAuthHelper.logIn() }

    private fun onLoginButtonClick(v: View) { presenter.onEmailSignInClicked() }

    private fun onSignUpButtonClick(v: View) { presenter.onViewReady() }

    private fun onBackButtonClick(v: View) { presenter.onFacebookSignInClicked() }

    private fun setupFbAuth() {
        // The cast requires the host activity to be a BaseActivity, otherwise it throws
        // ClassCastException. The helper gets the fragment lifecycle, the Facebook result
        // callback, the shared error handler and the same two further presenter references that
        // every helper receives.
        fbAuthHelper = FbAuthHelper(requireActivity() as BaseActivity, lifecycle,
            presenter::onFacebookLoginResult, presenter::onAuthError,
            presenter::onGoogleSignInClicked, presenter::onVkSignInClicked)
    }

    private fun setupGoogleAuth() {
        googleAuthHelper = GoogleAuthHelper(requireActivity() as BaseActivity, lifecycle,
            presenter::onOAuthTokenReceived, presenter::onAuthError,
            presenter::onGoogleSignInClicked, presenter::onVkSignInClicked)
    }

    private fun setupVkAuth() {
        vkAuthHelper = VkAuthHelper(requireActivity() as BaseActivity, lifecycle,
            presenter::onVkLoginResult, presenter::onAuthError,
            presenter::onGoogleSignInClicked, presenter::onVkSignInClicked)
    }

    private fun setupYandexAuth() {
        yandexAuthHelper = YandexAuthHelper(requireActivity() as BaseActivity,
            lifecycle, presenter::onYandexTokenReceived, presenter::onAuthError,
            presenter::onGoogleSignInClicked, presenter::onVkSignInClicked)
    }

    /**
     * Called when a provider returned no email. The dialog names that provider, and its confirm
     * button calls presenter.onViewReady.
     */
    override fun onEmptyEmailError(service: WelcomeContract.View.Service) = showServiceAuthDialog(service)

    private fun showServiceAuthDialog(service: WelcomeContract.View.Service) {
        // This when is exhaustive over Service, so adding a value to the enum will not compile
        // until it is mapped here.
        val serviceName = when (service) {
            WelcomeContract.View.Service.VK -> getString(R.string.auth_service_vk)
            WelcomeContract.View.Service.FB -> getString(R.string.auth_service_facebook)
            WelcomeContract.View.Service.GOOGLE -> getString(R.string.auth_service_google)
            WelcomeContract.View.Service.YANDEX -> getString(R.string.auth_service_yandex)
        }
        // For example, for Service.VK the auth_service_vk text is substituted into the message's
        // format argument.
        val message = getString(R.string.auth_empty_email_message, serviceName)
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.auth_empty_email_title)
            .setMessage(message)
            .positiveButton(R.string.auth_empty_email_title, R.string.auth_sign_up, ::onServiceDialogConfirm)
            .negativeButton(R.string.auth_empty_email_title, R.string.auth_cancel, null)
            .show()
    }

    private fun onServiceDialogConfirm(dialog: DialogInterface, which: Int) = presenter.onViewReady()

    private fun showNotificationPermissionDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .onCancel(R.string.notification_permission_title, ::onNotificationDialogDismiss)
            .setMessage(R.string.notification_permission_message)
            .positiveButton(R.string.notification_permission_title, R.string.notification_permission_allow,
                ::onNotificationDialogAllow)
            .negativeButton(R.string.notification_permission_title, R.string.notification_permission_deny,
                ::onNotificationDialogCancel)
            .show()
    }

    private fun onNotificationDialogDismiss(dialog: DialogInterface) { presenter.onYandexSignInClicked() }

    private fun onNotificationDialogAllow(dialog: DialogInterface, which: Int) {
        // Reached only from the dialog, which is shown only on API 33 and above, where
        // POST_NOTIFICATIONS is a runtime permission. The answer arrives in onPermissionResult.
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun onNotificationDialogCancel(dialog: DialogInterface, which: Int) { presenter.onYandexSignInClicked() }

    override fun showServerError(errorMessage: String) {
        // Nothing is shown while messageManager is null.
        messageManager?.showInfoMessage(errorMessage, isError = true)
    }

    override fun beforeFinishSignIn() {
        // Below API 33, notifications need no runtime grant, so sign-in continues at once. On API
        // 33 and above, the dialog is shown only while the permission is denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED
            ) showNotificationPermissionDialog() else presenter.onYandexSignInClicked()
    }
    override fun onDestroy() {
        super.onDestroy()
        TextLineCacheClear.clear()
    }
    override fun onResume() {
        super.onResume()
        // The terms text is rebuilt with fresh spans on each resume. The loading animation runs
        // from here until onStop.
        bindTermsText()
        welcomeFragmentBinding.container.resumeLoadingAnimation()
    }
    override fun onStop() {
        super.onStop()
        welcomeFragmentBinding.container.stopLoadingAnimation()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFbAuth()
        setupVkAuth()
        setupGoogleAuth()
        setupYandexAuth()
        setupClickListeners()
    }
    override fun onOAuthButtonsLoaded(oAuthState: WelcomeContract.OAuthState) {
        // Starting a delayed transition first makes the visibility changes below animate instead
        // of snapping.
        TransitionManager.beginDelayedTransition(welcomeFragmentBinding.contentLayout)
        welcomeFragmentBinding.buttonGoogle.isVisible = oAuthState.googleAvailable
        welcomeFragmentBinding.buttonYandex.isVisible = oAuthState.yandexAvailable
        welcomeFragmentBinding.buttonFacebook.isVisible = oAuthState.facebookAvailable
        welcomeFragmentBinding.buttonVk.isVisible = oAuthState.vkAvailable
        // The "or use this" divider and its two lines appear only when at least one provider is
        // available. For example, Google alone gives true, while all four false hides them.
        val isAnyAuthAvailable = listOf(oAuthState.googleAvailable, oAuthState.yandexAvailable,
            oAuthState.facebookAvailable, oAuthState.vkAvailable).any { it }
        welcomeFragmentBinding.apply {
            textOrUseThis.isVisible = isAnyAuthAvailable
            leftWhiteLine.isVisible = isAnyAuthAvailable
            rightWhiteLine.isVisible = isAnyAuthAvailable
        }
    }
    override fun setState(state: WelcomeContract.State) {
        val container = welcomeFragmentBinding.container
        when (state) {
            is WelcomeContract.State.OnContent -> container.showContent()
            is WelcomeContract.State.OnLoading -> container.showLoading()
        }
    }
    @Parcelize
    class Screen(val purchaseWorkId: Int?, val reward: Boolean) : AuthorTodayFragmentScreen() {
        override fun createFragment(factory: FragmentFactory): WelcomeFragment =
            WelcomeFragment::class.java.newInstance().apply {
                arguments = Bundle().apply { putParcelable(this@Screen.javaClass.name, this@Screen) }
            }
    }
}
