/*
 * Screen where a user asks for a password reset by email. The email is read from the text field on
 * a button tap or the keyboard's done action and handed to the Moxy presenter, which drives the
 * view back through setState, setEmailError, showServerError, require2Fa and
 * showSuccessfulMessage. A two-factor request opens a dialog whose code is sent with the same
 * email in a repeated reset call. The loading container's animation runs between onResume and
 * onStop.
 */
package app.author.today.authorization.presentation.view.fragment

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentFactory
import app.author.today.authorization.R
import app.author.today.authorization.databinding.FragmentRestorePasswordBinding
import app.author.today.authorization.databinding.IncludeBackButtonBinding
import app.author.today.authorization.databinding.View2faEditBinding
import app.author.today.authorization.presentation.presenter.contract.RestorePasswordContract
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.hideKeyboard
import app.author.today.core.extensions.koin
import app.author.today.core.extensions.onDoneAction
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.parcelize.Parcelize
import moxy.ktx.MoxyKtxDelegate

class RestorePasswordFragment : MvpBaseFragment(), RestorePasswordContract.View {

    @Parcelize
    class Screen : AuthorTodayFragmentScreen() {
        /**
         * Builds the fragment by reflection and stores this Screen in its arguments, keyed by the
         * Screen's class name.
         */
        override fun createFragment(factory: FragmentFactory): RestorePasswordFragment {
            val fragment = RestorePasswordFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                putParcelable(this@Screen.javaClass.name, this@Screen)
            }
            return fragment
        }
    }

    override val screenName: String = "password_restore"
    override val screenCategory: String = "auth"
    /**
     * Lazy, so getString runs only on first read, when the fragment has a context.
     */
    override val humanReadableScreenName by lazy {
        getString(R.string.restore_password_screen_name)
    }
    override val layoutResId = R.layout.fragment_restore_password
    private val restorePasswordFragmentBinding by viewBinding(FragmentRestorePasswordBinding::bind)

    /**
     * Reuses the root binding and returns its included restore form, so both bindings point at the
     * same views.
     */
    private val restoreBinding by viewBinding({ _: View ->
        restorePasswordFragmentBinding.restoreInclude
    })

    // The back button lives in a different header depending on the orientation
    private val backButtonBinding by viewBinding({ _: View ->
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            restorePasswordFragmentBinding.headerHorizontal!!.backButton.buttonGoBack
        } else {
            restorePasswordFragmentBinding.headerVertical!!.backButton.buttonGoBack
        }.run(IncludeBackButtonBinding::bind)
    })

    /**
     * The tag names the presenter for the delegate; the lambda supplies the instance, resolved
     * from Koin.
     */
    private val presenter: RestorePasswordContract.Presenter by MoxyKtxDelegate(
        mvpDelegate,
        RestorePasswordContract.Presenter::class.java.name + ".presenter"
    ) {
        koin().get<RestorePasswordContract.Presenter>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupButtons()
        setupListeners()
    }

    private fun setupButtons() {
        // The first attempt carries an empty code; require2Fa later repeats the call with the
        // entered one.
        restoreBinding.buttonSignUp.setOnClick {
            presenter.onResetPasswordClicked(readEmailText(), "")
        }

        backButtonBinding.buttonGoBack.setOnClick {
            presenter.onCloseClicked()
        }
    }

    private fun setupListeners() {
        with(restoreBinding) {
            // Gaining focus clears any shown error; losing focus asks the presenter to check the
            // current text.
            textEmail.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    emailLayout.error = null
                } else {
                    presenter.isEmailValid(readEmailText())
                }
            }

            textEmail.onDoneAction {
                presenter.onResetPasswordClicked(readEmailText(), "")
            }
        }
    }

    private fun readEmailText(): String {
        return restoreBinding.textEmail.text.toString().trim()
    }

    override fun setState(state: RestorePasswordContract.State) {
        val container = restorePasswordFragmentBinding.container
        when (state) {
            is RestorePasswordContract.State.OnLoading -> container.showLoading()
            is RestorePasswordContract.State.OnContent -> container.showContent()
        }
    }

    override fun showServerError(errorMessage: String) {
        messageManager?.showInfoMessage(errorMessage, isError = true)
    }

    override fun setEmailError(errorMessage: String) {
        restoreBinding.emailLayout.error = errorMessage
    }

    /**
     * Each call inflates and shows a new, non-cancelable dialog, so the user can only leave
     * through send or cancel.
     */
    override fun require2Fa() {
        val dialogView = View2faEditBinding.inflate(LayoutInflater.from(requireContext()))
        val editText = dialogView.content.editText

        // A blank code reopens the dialog through require2Fa instead of sending a request.
        val send2Fa = {
            hideKeyboard(requireView())

            // An empty code asks for it again
            if (editText?.text.isNullOrBlank()) {
                require2Fa()
            } else {
                presenter.onResetPasswordClicked(readEmailText(), editText?.text?.toString().orEmpty())
            }
        }

        val dialog = MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.two_factor_title)
            .setView(dialogView.root).positiveButton(R.string.two_factor_title, R.string.two_factor_send) { _, _ ->
                send2Fa()
            }.negativeButton(R.string.two_factor_title, R.string.two_factor_cancel) { _, _ ->
                hideKeyboard(requireView())
                // Cancelling asks the presenter to leave the loading state, since no request is
                // sent.
                presenter.showContent()
            }.setCancelable(false).create()

        editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // A blank code opens a new dialog here before this one is dismissed below.
                send2Fa()
                dialog.dismiss()
            }
            // Returning false leaves the event unconsumed, so the editor still runs its default
            // action handling.
            false
        }

        dialog.show()
    }

    override fun showSuccessfulMessage(email: String) {
        messageManager?.showInfoMessage(SpannedString(SpannableStringBuilder().apply {
            append(getString(R.string.restore_password_email_sent))
            append(" ")
            val startIndex = length
            append(email)
            // INCLUSIVE_EXCLUSIVE extends bold to text inserted at the start of the email but not
            // past its end.
            setSpan(
                StyleSpan(Typeface.BOLD), startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }))
    }

    override fun onResume() {
        super.onResume()
        // The loading animation is resumed here and stopped in onStop, so it does not run while
        // the screen is not started.
        restorePasswordFragmentBinding.container.resumeLoadingAnimation()
    }

    override fun onStop() {
        super.onStop()
        restorePasswordFragmentBinding.container.stopLoadingAnimation()
    }
}
