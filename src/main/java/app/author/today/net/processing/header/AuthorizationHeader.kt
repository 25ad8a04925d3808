/*
 * Bearer-token Authorization header: a token abc yields the value Bearer abc.
 */
package app.author.today.net.processing.header

class AuthorizationHeader(token: String) : Header {
    companion object;

    override val key = "Authorization"
    override val value = "Bearer $token"
}
