/*
 * Stores cookies per user agent and host in shared preferences, with an in-memory two-level map in
 * front so repeat reads skip the preferences. It also holds a challenge flag that lives only in
 * memory and is never persisted.
 */
package app.author.today.net.data

import android.content.SharedPreferences
import androidx.core.content.edit

class CloudFlareCookiesHelper(
    private val prefs: SharedPreferences
) {

    companion object

    // UserAgent-><host, cookies>
    private var cache: MutableMap<String, MutableMap<String, String>> = mutableMapOf()

    private fun cookieKey(userAgent: String, host: String): String {
        return "CLOUD_FLARE_COOKIE/$userAgent/$host"
    }

    fun getCookies(userAgent: String, host: String): String {
        val cachedCookie = cache[userAgent]?.get(host)
        if (cachedCookie != null) return cachedCookie

        // A missing preference yields an empty string, and that empty string is cached too, so
        // later reads for the same pair return empty without touching preferences again.
        val cookie = prefs.getString(cookieKey(userAgent, host), "")
        return if (cookie != null) {
            cache.getOrPut(userAgent) { mutableMapOf() }[host] = cookie
            cookie
        } else ""
    }

    fun saveCookies(userAgent: String, host: String, cookies: String) {
        // The write goes to preferences and cache together, so a later getCookies returns the new
        // value from the cache.
        prefs.edit { putString(cookieKey(userAgent, host), cookies) }
        cache.getOrPut(userAgent) { mutableMapOf() }[host] = cookies
    }

    fun getAndSetChallengePassed(): Boolean {
        return challengePassed
    }

    fun setChallengePassed(boolean: Boolean) {
        challengePassed = boolean
    }

    private var challengePassed = false
}
