/*
 * Runs the sign-in screen. It reads the login and password fields, passes them to the presenter,
 * and carries out the presenter's calls on the view: field errors, loading state, a two-factor
 * prompt and the step before sign-in finishes. A sign-in attempt starts from the login button or
 * the keyboard's done action and sends an empty code. require2Fa sends the same credentials again
 * with the entered code. beforeFinishSignIn may first ask for the notification permission, and
 * every path after that ends in presenter.onFinishSignIn. The presenter reads its Screen from the
 * fragment arguments, so the fragment has to be created through Screen.createFragment.
 */
package app.author.today.authorization.presentation.view.fragment

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentFactory

import app.author.today.authorization.R
import app.author.today.authorization.databinding.FragmentSigninBinding
import app.author.today.authorization.databinding.IncludeBackButtonBinding
import app.author.today.authorization.databinding.View2faEditBinding
import app.author.today.authorization.presentation.presenter.contract.SignInContract
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.hideKeyboard
import app.author.today.core.extensions.koinScope
import app.author.today.core.extensions.setOnDoneAction
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.widgets.input_text_view.TextInputViewFocusChangeListener

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.parcelize.Parcelize

import moxy.ktx.moxyPresenter

class SignInFragment : MvpBaseFragment(), SignInContract.View {

    /**
     * Navigation screen that carries an optional work id and a reward flag into the fragment.
     * Parcelize lets it be stored in the arguments Bundle.
     */
    @Parcelize
    class Screen(val purchaseWorkId: Int?, val reward: Boolean) :
        AuthorTodayFragmentScreen() {
        override fun createFragment(factory: FragmentFactory): SignInFragment =
            SignInFragment::class.java.newInstance().apply {
                // The key is the Screen class name, which is the same key the presenter factory
                // reads back.
                arguments = Bundle().apply { putParcelable(this@Screen.javaClass.name, this@Screen) }
            }
    }

    override val layoutResId = R.layout.fragment_signin
    override val screenName = "sign_in"
    override val screenCategory = "auth"
    override val humanReadableScreenName by lazy { getString(R.string.sign_in_screen_title) }

    /**
     * The factory runs only when a presenter instance is created. onWorkRewarded is therefore
     * applied once per presenter, not on every view recreation.
     */
    private val presenter: SignInContract.Presenter by moxyPresenter {
        koinScope().get<SignInContract.Presenter>().apply {
            // A missing Screen argument fails here with an IllegalArgumentException that names the
            // expected key.
            val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
                "Fragment Screen (${Screen::class.java.name}) is null"
            }
            // A null purchaseWorkId skips onWorkRewarded, and the reward flag is then ignored.
            screen.purchaseWorkId?.let { onWorkRewarded(it, screen.reward) }
        }
    }

    private val signInFragmentBinding by viewBinding(FragmentSigninBinding::bind)
    private val signinBinding by viewBinding { signInFragmentBinding.signinInclude }

    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * starts. The grant result is ignored, so sign-in finishes whether the user allows or denies.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            presenter.onFinishSignIn()
        }

    // The back button lives in the header include that matches the current orientation.
    private val backButtonBinding by viewBinding {
        val headerView =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The header bindings are nullable because each exists in only one orientation's
                // layout. The !! fails if the current layout lacks the expected header.
                signInFragmentBinding.headerHorizontal!!.backButton.buttonGoBack
            } else {
                signInFragmentBinding.headerVertical!!.backButton.buttonGoBack
            }
        IncludeBackButtonBinding.bind(headerView)
    }

    /**
     * Read fresh on each access, so the trimmed field text is what gets validated and sent.
     */
    private val login: String
        get() = signinBinding.textInputEmail.text.toString().trim()

    /**
     * The password is trimmed as well, so leading or trailing spaces are not sent.
     */
    private val password: String
        get() = signinBinding.textInputPassword.text.toString().trim()

    override fun setLoginError(errorMessage: String?) {
        signinBinding.textInputEmailLayout.error = errorMessage
    }

    override fun setState(state: SignInContract.State) {
        val container = signInFragmentBinding.container
        // Any other state leaves the container as it is.
        if (state is SignInContract.State.OnLoading) {
            container.showLoading()
        } else if (state is SignInContract.State.OnContent) {
            container.showContent()
        }
    }

    override fun showServerError(errorMessage: String) {
        // If messageManager is null, the error is not shown.
        messageManager?.showInfoMessage(errorMessage, isError = true)
    }

    override fun beforeFinishSignIn() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Older devices, or devices
        // where it is already granted, go straight to onFinishSignIn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) {
            showNotificationPermissionDialog()
        } else {
            presenter.onFinishSignIn()
        }
    }

    override fun setPasswordError(errorMessage: String?) {
        signinBinding.textInputPasswordLayout.error = errorMessage
    }

    override fun require2Fa() {
        // A fresh dialog view is inflated on each call, so an earlier code is not carried over.
        val dialogView = View2faEditBinding.inflate(LayoutInflater.from(requireContext()))
        val edittext = dialogView.content.editText

        // A blank code opens a new prompt instead of sending. A non-blank code resends the login
        // and password together with it.
        val send2Fa = {
            hideKeyboard(requireView())
            if (edittext?.text.isNullOrBlank()) {
                require2Fa()
            } else {
                presenter.onSignInClicked(login, password, edittext?.text.toString())
            }
        }

        val alert = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.two_factor_title)
            .setView(dialogView.root)
            .onCancel(R.string.two_factor_title, null)
            .positiveButton(R.string.two_factor_title, R.string.two_factor_send) { _, _ -> send2Fa() }
            .negativeButton(R.string.two_factor_title, R.string.two_factor_cancel) { _, _ ->
                hideKeyboard(requireView())
                presenter.showContentState()
            }
            .setCancelable(false)
            .show()

        // Done on the keyboard sends and closes the dialog. Returning false leaves the action
        // unconsumed.
        edittext?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                send2Fa()
                alert.dismiss()
            }
            false
        }

        alert.show()
    }


    override fun onResume() {
        super.onResume()
        // Pairs with stopLoadingAnimation in onStop, so the loading animation runs only while the
        // screen is visible.
        signInFragmentBinding.container.resumeLoadingAnimation()
        // Rechecked on each resume, so the button hides after the user enables an autofill service
        // in settings and comes back.
        updatePasswordManagerButtonVisibility()
    }

    override fun onStop() {
        super.onStop()
        signInFragmentBinding.container.stopLoadingAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpClickListeners()
        setUpListeners()
    }

    private fun setUpClickListeners() {
        signinBinding.apply {
            buttonLogin.setOnClick {
                hideKeyboard(requireView())
                // An empty code means a first attempt without two-factor. The presenter may then
                // ask for the code through require2Fa.
                presenter.onSignInClicked(login, password, "")
            }

            buttonForgotPassword.setOnClick {
                hideKeyboard(requireView())
                presenter.onRestorePasswordClicked()
            }
        }
    }

    private fun setUpListeners() {
        signinBinding.apply {
            // Method references are passed, so the field text is read when the focus changes, not
            // when the listener is set up.
            textInputEmail.setOnFocusChangeListener(
                TextInputViewFocusChangeListener(
                    this@SignInFragment::login,
                    presenter::isLoginValid,
                    textInputEmailLayout
                )
            )
            textInputPassword.setOnFocusChangeListener(
                TextInputViewFocusChangeListener(
                    this@SignInFragment::password,
                    presenter::isPasswordValid,
                    textInputPasswordLayout
                )
            )
            // Mirrors the login button: the first attempt goes out with an empty two-factor code.
            textInputPassword.setOnDoneAction { presenter.onSignInClicked(login, password, "") }

            buttonUsePasswordManager.setOnClick {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.password_manager_title)
                    .apply {
                        // From API 26 the dialog only explains. Below that it offers to open
                        // accessibility settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            setMessage(R.string.password_manager_message)
                            negativeButton(R.string.password_manager_title, R.string.dialog_ok, null)
                        } else {
                            setMessage(R.string.password_manager_accessibility_message)
                            negativeButton(R.string.password_manager_title, R.string.dialog_ok, null)
                            positiveButton(R.string.password_manager_title, R.string.open_settings) { _, _ ->
                                val intent =
                                    Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                                // On a device with no accessibility settings screen, the failure
                                // is swallowed and nothing opens.
                                try {
                                    startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    /*NOP*/
                                }
                            }
                        }
                    }
                    .show()
            }
        }
        backButtonBinding.buttonGoBack.setOnClick { presenter.onBackClicked() }
    }

    /**
     * Shown when the device is below API 26, or when autofill is supported but no service is
     * enabled. For example, an API 30 device with autofill switched off gives isAutofillSupported
     * true and isEnabled false, so the button is VISIBLE. With a service enabled, the button is
     * GONE.
     */
    private fun updatePasswordManagerButtonVisibility() {
        signinBinding.buttonUsePasswordManager.apply {
            visibility =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || requireContext()
                        .getSystemService(AutofillManager::class.java).run { isAutofillSupported && !isEnabled }
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Cancel and "later" both call onFinishSignIn directly. "Allow" reaches it through
     * permissionLauncher's callback, so every path finishes sign-in.
     */
    private fun showNotificationPermissionDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .onCancel(R.string.notification_permission_title) { presenter.onFinishSignIn() }
            .setMessage(R.string.notification_permission_message)
            .positiveButton(R.string.notification_permission_title, R.string.notification_permission_allow) { _, _ ->
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .negativeButton(R.string.notification_permission_title, R.string.notification_permission_later) { _, _ ->
                presenter.onFinishSignIn()
            }
            .show()
    }
}
