/*
 * Contract for extending the WebView's original user agent with app-specific parts.
 */
package app.author.today.webview.presentation.contract.use_cases

interface GetFullUserAgentString {
    fun buildUserAgent(originUserAgent: String): String
}
