/*
 * Displays an update notice as a dialog with no title and three buttons: update, remind later and
 * do not show again. The version and message travel in a parcelable Screen stored in the fragment
 * arguments. When the presenter is created, it is handed that pair and calls showState back with
 * the message and market info. The update button opens the market link when market info exists and
 * otherwise posts a fragment result. Every button dismisses the dialog, and only do-not-show-again
 * goes through the presenter.
 */
package app.author.today.update_message_dialog_impl.presentation.view.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.getActivityScope
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.update_message_dialog_impl.R
import app.author.today.update_message_dialog_impl.databinding.DialogFragmentUpdateMessageBinding
import app.author.today.update_message_dialog_impl.presentation.UpdateMessage
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter

internal class UpdateMessageDialog : MvpBaseDialogFragment(), UpdateMessage.View {
  @Parcelize
  class Screen(val version: Long, val message: String) : AuthorTodaySimpleDialogFragmentScreen()

  override val screenName = "update_message_dialog"
  override val category = "main"
  override val humanReadableScreenName: String by lazy { getString(R.string.update_message_screen_name) }

  private val fragmentBinding: DialogFragmentUpdateMessageBinding by viewBinding { _: UpdateMessageDialog ->
    DialogFragmentUpdateMessageBinding.inflate(layoutInflater)
  }

  /**
   * The presenter comes from the activity scope, and onMessageAccepted runs inside this
   * initializer, so the state is pushed on first presenter access. The bundle key is the Screen
   * class name, matching the key newInstance writes.
   */
  private val presenter: UpdateMessage.Presenter by moxyPresenter {
    getActivityScope().get<UpdateMessage.Presenter>().apply {
      val bundle = requireArguments()
      @Suppress("DEPRECATION")
      val screen: Screen = requireNotNull(bundle.getParcelable(Screen::class.java.name)) {
        "Fragment Screen (${Screen::class.java.name}) is null"
      }
      onMessageAccepted(screen.version, screen.message)
    }
  }

  companion object {
    /**
     * The argument key is the runtime class name, which equals Screen::class.java.name read back
     * in the presenter initializer.
     */
    fun newInstance(version: Long, message: String) = UpdateMessageDialog().apply {
      val screen = Screen(version, message)
      arguments = bundleOf(
        screen.javaClass.name to screen,
      )
    }
  }

  override fun getScreenTitle(): String {
    return humanReadableScreenName
  }

  /**
   * This is a plain Dialog with its title feature removed, so the window shows only the binding
   * root returned from onCreateView.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return Dialog(requireContext()).apply {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return fragmentBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindClickListeners()
  }

  private fun bindClickListeners() {
    with(fragmentBinding) {
      // Remind later only closes the dialog and persists nothing.
      secondButton.setOnClick { onRemindLaterClick(it) }
      thirdButton.setOnClick { onDoNotShowAgainClick(it) }
    }
  }

  override fun showState(state: UpdateMessage.State) {
    with(fragmentBinding) {
      firstText.text = HtmlCompat.fromHtml(state.message, HtmlCompat.FROM_HTML_MODE_LEGACY)
      // The update listener is bound here rather than in bindClickListeners because it needs the
      // market info from the state.
      firstButton.setOnClick { onUpdateClick(state, it) }
    }
  }

  private fun onUpdateClick(state: UpdateMessage.State, view: View) {
    val marketInfo = state.marketInfo
    // When market info is null there is no store link to open, so the dialog instead reports to
    // its parent through a fragment result with the flag true.
    if (marketInfo != null) {
      Intent(Intent.ACTION_VIEW, Uri.parse(marketInfo.link)).apply {
        setPackage(marketInfo.marketPackage)
        startActivity(this)
      }
    } else {
      setFragmentResult(
        "app.author.today.update_message_dialog.REQUEST_KEY",
        bundleOf("app.author.today.update_message_dialog.data_key" to true)
      )
    }
    dismiss()
  }

  private fun onRemindLaterClick(view: View) {
    dismiss()
  }

  private fun onDoNotShowAgainClick(view: View) {
    presenter.doNotShowAgain()
    dismiss()
  }
}
