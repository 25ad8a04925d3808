/*
 * Wraps the platform CookieManager with map-based reads and suspending writes. Reads parse the
 * cookie header for a URL into a name-to-value map. Writes turn a map back into cookie strings and
 * wait for each platform callback through suspendCancellableCoroutine. Replacing cookies clears
 * the whole store first and then sets the new ones.
 */
package app.author.today.core.extensions

import android.webkit.CookieManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

fun CookieManager.getCookieMap(url: String): Map<String, String> {
  val cookie = getCookie(url) ?: return emptyMap()
  return cookie.parseCookies()
}

/**
 * Splits on ";" and then on "=", rejoining everything after the first "=" so that values keep
 * their own "=": "a=b=c; d" gives {a=b=c, d=""}. A repeated name keeps its last value.
 */
fun String.parseCookies(): Map<String, String> = split(";").map { cookie ->
  val parsedCookie = cookie.trim().split("=")
  when {
    parsedCookie.size == 1 -> parsedCookie.first() to ""
    else -> parsedCookie.first() to parsedCookie.drop(1).joinToString("=")
  }
}.toMap()

suspend fun CookieManager.removeAllCookiesSuspend() = suspendCancellableCoroutine<Unit> { cont ->
  removeAllCookies { cont.resume(Unit) }
}

suspend fun CookieManager.replaceAllCookies(url: String, cookies: Map<String, String>) {
  withContext(Dispatchers.Main.immediate) {
    removeAllCookiesSuspend()
    setCookieSuspend(url, cookies)
  }
}

suspend fun CookieManager.setCookieSuspend(url: String, cookies: Map<String, String>) = coroutineScope {
  // Sets all cookies concurrently; inside this coroutineScope, one failed set cancels the others
  // and rethrows its exception.
  val deferreds = cookies.toCookieStrings().map { async { awaitSetCookie(url, it) } }
  deferreds.forEach { it.await() }
}

private suspend fun CookieManager.awaitSetCookie(url: String, value: String) = suspendCancellableCoroutine<Unit> { cont ->
  setCookie(url, value, { success ->
    if (success) {
      cont.resume(Unit)
    } else {
      cont.resumeWithException(RuntimeException("Can't set cookie - $value"))
    }
  })
}

fun Map<String, String>.toCookieStrings(): List<String> {
  // A blank value writes the bare name, which matches how parseCookies reads a name that has no
  // "=".
  return map { if (it.value.isBlank()) it.key else "${it.key}=${it.value}" }
}

// Names the cookie users call for the helpers above.
fun CookieManager.getCookies(url: String): Map<String, String> = getCookieMap(url)

fun CookieManager.getCookiesMap(url: String): Map<String, String> = getCookieMap(url)

suspend fun CookieManager.setCookies(url: String, cookies: Map<String, String>) = setCookieSuspend(url, cookies)

/**
 * Unlike setCookies, this clears every cookie in the store, not only those for url, before setting
 * the new ones.
 */
suspend fun CookieManager.saveCookies(url: String, cookies: Map<String, String>) = replaceAllCookies(url, cookies)
