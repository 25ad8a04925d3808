/*
 * Cookie header whose value is the given cookie string, unchanged.
 */
package app.author.today.net.processing.header

class CookieHeader(cookie: String) : Header {
    companion object;

    override val key = "Cookie"
    override val value = cookie
}
