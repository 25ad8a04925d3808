/*
 * User-Agent header built by the companion buildUserAgent: requestType api yields okhttp/4.12.0
 * X_AT_api.
 */
package app.author.today.net.processing.header

class UserAgentHeader(requestType: String) : Header {
    override val key: String = "User-Agent"
    override val value: String = buildUserAgent(requestType)

    companion object {
        fun buildUserAgent(requestType: String): String {
            return "okhttp/4.12.0 X_AT_$requestType"
        }
    }
}
