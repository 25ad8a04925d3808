/*
 * Runs the sign-up screen as the view side of a Moxy MVP pair. It reads name, email, password and
 * the agreement checkbox, and forwards them to the presenter. It also shows the field errors,
 * server errors, loading state and dialogs that the presenter pushes back. The nested Screen
 * carries an optional work id and reward flag through the fragment arguments, and these reach the
 * presenter as it is built. beforeFinishSignUp puts the Android 13 notification-permission prompt
 * in front of presenter.onFinishSignUp, and every branch of that prompt ends in the same call.
 */
package app.author.today.authorization.presentation.view.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.method.LinkMovementMethodCompat
import androidx.fragment.app.FragmentFactory

import app.author.today.authorization.R
import app.author.today.authorization.databinding.FragmentSignupBinding
import app.author.today.authorization.databinding.IncludeBackButtonBinding
import app.author.today.authorization.databinding.IncludeSignupBinding
import app.author.today.authorization.presentation.data.getPrivacyUrl
import app.author.today.authorization.presentation.data.getTermsUrl
import app.author.today.authorization.presentation.presenter.contract.SignUpContract
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.hideKeyboard
import app.author.today.core.extensions.keyboardActionEvent
import app.author.today.core.extensions.koinScope
import app.author.today.core.text.TextLineCacheClear
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.widgets.input_text_view.TextInputViewFocusChangeListener

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.parcelize.Parcelize

import moxy.ktx.moxyPresenter

class SignUpFragment : MvpBaseFragment(), SignUpContract.View {
    @Parcelize
    class Screen(
        val purchaseWorkId: Int?,
        val reward: Boolean
    ) : AuthorTodayFragmentScreen() {
        /**
         * The fragment is built by reflection and the factory is ignored. Screen is stored under
         * its own class name, which is the key the presenter delegate reads back.
         */
        override fun createFragment(factory: FragmentFactory): SignUpFragment {
            return SignUpFragment::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putParcelable(this@Screen.javaClass.name, this@Screen)
                }
            }
        }
    }

    override val layoutResId = R.layout.fragment_signup
    override val screenName: String = "sign_up"
    override val screenCategory: String = "auth"
    override val humanReadableScreenName: String by lazy {
        getString(R.string.sign_up_screen_name)
    }

    /**
     * The block runs when the delegate builds the presenter. requireArguments throws if the
     * fragment has no arguments, and requireNotNull throws with the message below if the Screen
     * entry is missing.
     */
    private val presenter: SignUpContract.Presenter by moxyPresenter {
        val presenter: SignUpContract.Presenter = koinScope().get()
        val screen: Screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        // With a null purchaseWorkId nothing is reported. With purchaseWorkId 42 and reward true,
        // the presenter gets onWorkRewarded(42, true) before it is returned.
        screen.purchaseWorkId?.let { workId ->
            presenter.onWorkRewarded(workId, screen.reward)
        }
        presenter
    }

    private val signUpFragmentBinding: FragmentSignupBinding by viewBinding(FragmentSignupBinding::bind)

    /**
     * Reuses the binding of the included layout held by the fragment binding, so both delegates
     * rely on the same root view.
     */
    private val signupBinding: IncludeSignupBinding by viewBinding({ _: View ->
        signUpFragmentBinding.signupInclude
    })

    // The back button lives in the header include that matches the current orientation.
    private val backButtonBinding: IncludeBackButtonBinding by viewBinding({ _: View ->
        val binding = signUpFragmentBinding
        // Both headers are nullable in the generated binding, so !! throws if the inflated layout
        // lacks the include for the current orientation.
        val buttonGoBack = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.incHeaderHorizontal!!.backButton.buttonGoBack
        } else {
            binding.incHeaderVertical!!.backButton.buttonGoBack
        }
        IncludeBackButtonBinding.bind(buttonGoBack)
    })

    /**
     * Registered in a field initializer, so the launcher exists before the fragment starts, as the
     * Activity Result API requires.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    /**
     * A grant and a denial both continue to onFinishSignUp, so the result only ends the wait for
     * the system prompt.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        presenter.onFinishSignUp()
    }

    override fun setFioError(errorMessage: String?) {
        signupBinding.textInputFioLayout.setError(errorMessage)
    }

    override fun setEmailError(errorMessage: String?) {
        signupBinding.textInputEmailLayout.setError(errorMessage)
    }

    override fun setPasswordError(errorMessage: String?) {
        signupBinding.textInputPasswordLayout.setError(errorMessage)
    }

    /**
     * When messageManager is null, the error is not shown anywhere.
     */
    override fun showServerError(errorMessage: String) {
        messageManager?.showInfoMessage(errorMessage, isError = true)
    }

    /**
     * States other than loading and content leave the container as it is.
     */
    override fun setState(state: SignUpContract.State) {
        val signUpBinding = signUpFragmentBinding
        with(signUpBinding) {
            when (state) {
                is SignUpContract.State.OnLoading -> container.showLoading()
                is SignUpContract.State.OnContent -> container.showContent()
                else -> Unit
            }
        }
    }

    override fun beforeFinishSignUp() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that there is nothing
        // to ask, so sign-up finishes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only an explicit DENIED result opens the explanation dialog. A granted permission
            // goes straight to finishing.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                showNotificationPermissionDialog()
            } else {
                presenter.onFinishSignUp()
            }
        } else {
            presenter.onFinishSignUp()
        }
    }

    override fun setAgreementAccept(isEnabled: Boolean) {
        signupBinding.apply {
            checkboxAgreement.isChecked = isEnabled
            buttonSignUp.isEnabled = isEnabled
        }
    }

    /**
     * action is tied to dismissal rather than to the OK button. It therefore runs whether the user
     * taps OK, presses back or taps outside the dialog.
     */
    override fun showRegistrationDialog(
        email: String,
        action: () -> Unit
    ) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(buildEmailMessage(email))
            .setPositiveButton(R.string.sign_up_email_confirmation_ok, null)
            .setOnDismissListener {
                action()
            }
            .show()
    }

    /**
     * Pairs with resumeLoadingAnimation in onResume, so the loading animation runs only while the
     * screen is in the foreground.
     */
    override fun onStop() {
        super.onStop()
        signUpFragmentBinding.container.stopLoadingAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        setupFieldListeners()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the spans and the checkbox listener are rebuilt each time the
        // screen comes back.
        setupAgreementText()
        signUpFragmentBinding.container.resumeLoadingAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        TextLineCacheClear.clear()
    }

    private fun setupAgreementText() {
        val onTermsClicked = createClickableSpan(getTermsUrl())
        val onPrivacyClicked = createClickableSpan(getPrivacyUrl())
        val builder = SpannableStringBuilder()
        builder.append(resources.getText(R.string.sign_up_agreement))
        // The span offsets come from integer resources, so they must match the localized agreement
        // text. For example, with a terms range of 20..40 the terms link covers characters 20 to
        // 39. setSpan throws if an offset goes past the text length.
        builder.setSpan(onTermsClicked, resources.getInteger(R.integer.sign_up_terms_span_start), resources.getInteger(R.integer.sign_up_terms_span_end), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The privacy link runs from its start offset to the end of the text. With a start of 60
        // and an 80-character text, it covers 60..79.
        builder.setSpan(onPrivacyClicked, resources.getInteger(R.integer.sign_up_privacy_span_start), builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spanned = SpannedString(builder)
        signupBinding.apply {
            termsText.text = spanned
            // Without a link movement method, the clickable spans would not receive taps.
            termsText.movementMethod = LinkMovementMethodCompat.getInstance()
            checkboxAgreement.setOnCheckedChangeTracked { _, isChecked ->
                presenter.onTermsChecked(isChecked)
            }
        }
    }

    private fun createClickableSpan(url: Uri): CredentialClickableSpan {
        // The underline is forced after the base class sets up the paint, so the base style cannot
        // turn it off.
        return object : CredentialClickableSpan(url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
    }

    private fun setupButtons() {
        signupBinding.buttonSignUp.setOnClick { view -> onSignUpClicked(view) }
        backButtonBinding.buttonGoBack.setOnClick { view -> onGoBackClicked(view) }
    }

    private fun onSignUpClicked(view: View) {
        // The keyboard is hidden before the presenter is called.
        hideKeyboard(requireView())
        // The values are read at click time from the current field contents.
        presenter.onSignUpClicked(fio, email, password, isAgreementChecked())
    }

    private fun onGoBackClicked(view: View) {
        presenter.onBackClicked()
    }

    /**
     * Each read takes the live text and trims it, so "  Ann Lee " becomes "Ann Lee". Password
     * whitespace at either end is trimmed as well.
     */
    private val fio: String
        get() = signupBinding.textInputFio.text.toString().trim()

    private val email: String
        get() = signupBinding.textInputEmail.text.toString().trim()

    private val password: String
        get() = signupBinding.textInputPassword.text.toString().trim()

    private fun isAgreementChecked(): Boolean {
        return signupBinding.checkboxAgreement.isChecked
    }

    private fun buildEmailMessage(
        email: String
    ): SpannedString {
        // Builds the confirmation text, a space, and the email in bold so the address stands out
        // in the dialog.
        return buildSpannedString {
            append(getString(R.string.sign_up_email_confirmation_message))
            append(" ")
            bold {
                append(email)
            }
        }
    }

    /**
     * Each field pairs a getter for its trimmed text with the matching presenter validator and its
     * own layout.
     */
    private fun setupFieldListeners() {
        val signUpBinding = signupBinding
        signUpBinding.textInputFio.onFocusChangeListener = TextInputViewFocusChangeListener(
            getter = ::fio,
            presenter::isFioValid, signUpBinding.textInputFioLayout
        )
        signUpBinding.textInputEmail.onFocusChangeListener = TextInputViewFocusChangeListener(
            getter = ::email,
            presenter::isEmailValid, signUpBinding.textInputEmailLayout
        )
        signUpBinding.textInputPassword.onFocusChangeListener = TextInputViewFocusChangeListener(
            getter = ::password,
            presenter::isPasswordValid, signUpBinding.textInputPasswordLayout
        )
        // Submitting from the keyboard on the password field sends the same values as the sign-up
        // button, but the keyboard is not hidden first.
        signUpBinding.textInputPassword.keyboardActionEvent {
            presenter.onSignUpClicked(fio, email, password, isAgreementChecked())
        }
    }

    /**
     * Every exit from this dialog (cancel, deny, or the system prompt after allow) ends in
     * onFinishSignUp, so sign-up never stalls on the notification question.
     */
    private fun showNotificationPermissionDialog() {
        val titleRes = R.string.notification_permission_title
        // The Allow button only starts the system request. Finishing waits for onPermissionResult.
        MaterialAlertDialogBuilder(requireContext())
            .onCancel(titleRes) { _ ->
                presenter.onFinishSignUp()
            }.setMessage(R.string.notification_permission_message)
            .positiveButton(titleRes, R.string.notification_permission_allow) { _, _ ->
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .negativeButton(titleRes, R.string.notification_permission_deny) { _, _ ->
                presenter.onFinishSignUp()
            }
            .show()
    }
}
