/*
 * Holds the version and message of an update notice and shows that message to the view along with
 * market info. A later do-not-show request saves the stored pair on a background coroutine.
 */
package app.author.today.update_message_dialog_impl.presentation.presenter

import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.update_message_dialog_impl.presentation.UpdateMessage
import app.author.today.update_message_dialog_impl.use_cases.GetMarketInfo
import app.author.today.update_message_dialog_impl.use_cases.UpdateMessageDoNotShow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UpdateMessagePresenter(
  private val updateMessageDoNotShow: UpdateMessageDoNotShow,
  private val getMarketInfo: GetMarketInfo
) : UpdateMessage.Presenter() {

  /**
   * Holds -1 and an empty message until onMessageAccepted stores the real pair, which
   * doNotShowAgain then reads.
   */
  private var version: Long = -1
  private var message: String = ""

  override fun doNotShowAgain() {
    // GlobalScope lets the write keep running after the dialog dismisses right after this call,
    // and any failure goes to the logging handler.
    GlobalScope.launch(Dispatchers.IO + getLoggingHandler()) {
      updateMessageDoNotShow.markDoNotShow(version, message)
    }
  }

  override fun onMessageAccepted(version: Long, message: String) {
    this.version = version
    this.message = message
    viewState.showState(UpdateMessage.State(message = message, marketInfo = getMarketInfo.getMarketInfo()))
  }
}
