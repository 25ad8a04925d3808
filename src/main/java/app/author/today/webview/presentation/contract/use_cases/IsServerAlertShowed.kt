package app.author.today.webview.presentation.contract.use_cases

/**
 * Only the most recent message is remembered, so two messages that alternate are each reported as
 * new every time.
 */
fun interface IsServerAlertShowed {
    /**
     * @return true if the message was already shown before
     * */
    suspend fun consumeServerAlert(message: String): Boolean
}
