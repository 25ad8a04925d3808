/*
 * Sends WebView console output to Napier logs and forwards page load progress to the presenter.
 * Warnings and errors are also logged as WebViewConsoleException throwables that carry the level,
 * line, source and message.
 */
package app.author.today.webview.presentation.data

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.author.today.core.exceptions.WebViewConsoleException
import app.author.today.webview.presentation.contract.WebView
import io.github.aakira.napier.Napier

class AuthorTodayWebChromeClient(private val presenter: WebView.Presenter) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // A null message is reported as unhandled and is not logged.
        consoleMessage ?: return false
        Napier.d("${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()}")

        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.WARNING, ConsoleMessage.MessageLevel.ERROR -> {
                // The details travel in the throwable, so the log message itself is left empty.
                Napier.e(
                    throwable = WebViewConsoleException(
                        level = consoleMessage.messageLevel(),
                        lineNumber = consoleMessage.lineNumber(),
                        sourceId = consoleMessage.sourceId(),
                        message = consoleMessage.message()
                    ),
                    message = ""
                )
            }
            else -> Unit
        }
        // The base class decides whether the message counts as handled.
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * Progress goes only to the presenter; the base implementation is not called.
     */
    override fun onProgressChanged(view: android.webkit.WebView?, newProgress: Int) {
        presenter.onProgressChanged(newProgress)
    }
}
