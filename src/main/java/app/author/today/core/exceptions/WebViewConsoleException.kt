/*
 * Exception whose message combines a WebView console message's level, line number, source and
 * text.
 */
package app.author.today.core.exceptions

import android.webkit.ConsoleMessage

open class WebViewConsoleException(
    level: ConsoleMessage.MessageLevel,
    lineNumber: Int,
    sourceId: String,
    message: String
) : Exception("$level: Line: $lineNumber; Source: $sourceId; Message: $message")
