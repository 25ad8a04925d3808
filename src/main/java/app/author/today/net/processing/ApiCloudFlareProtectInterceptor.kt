/*
 * Attaches stored challenge cookies for the request's user agent and host, then inspects the
 * reply. A 403 HTML page, when the helper's challenge flag allows it, has its body read and the
 * flag set. A web view screen is opened on the main thread with that page, and the call fails with
 * a localized CloudFlareProtectionException. Any other response is returned unchanged.
 */
package app.author.today.net.processing

import android.os.Handler
import android.os.Looper
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.navigation.features.CloudFlareWebViewFeature
import app.author.today.net.R
import app.author.today.net.data.CloudFlareCookiesHelper
import app.author.today.net.exception.CloudFlareProtectionException
import app.author.today.net.processing.header.CookieHeader
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiCloudFlareProtectInterceptor(
    private val cookiesHelper: CloudFlareCookiesHelper,
    private val router: AuthorTodayRouter,
    private val resourceProvider: ResourceProvider
) : Interceptor {

    companion object {
        /**
         * The function lives in the companion, so the interceptor is passed in to reach its
         * private router; a missing set-cookie header becomes an empty string.
         */
        private fun showCloudFlareChallenge(
            interceptor: ApiCloudFlareProtectInterceptor,
            request: Request,
            body: String,
            response: Response,
            hostWithScheme: String
        ) {
            interceptor.router.navigateTo(
                CloudFlareWebViewFeature.create(
                    url = request.url.toString(),
                    html = body,
                    cookie = response.header("set-cookie") ?: "",
                    userAgent = request.header("User-Agent")!!,
                    hostWithScheme = hostWithScheme
                ).load()
            )
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val userAgent = request.header("User-Agent").orEmpty()
        val hostWithScheme = request.url.scheme + "://" + request.url.host

        if (cookiesHelper.getCookies(userAgent, hostWithScheme).isNotBlank()) {
            val header = CookieHeader(cookiesHelper.getCookies(userAgent, hostWithScheme))
            builder.addHeader(header.key, header.value)
        }

        val response = chain.proceed(builder.build())
        // Lowercasing makes "Text/HTML; charset=utf-8" match; a missing content-type header gives
        // false.
        val isHtml = response.headers["content-type"]?.lowercase()?.contains("text/html") == true
        if (response.code == 403
            && isHtml
            && !cookiesHelper.getAndSetChallengePassed()
        ) {
            val body = response.body!!.string()
            cookiesHelper.setChallengePassed(true)
            // Navigation is posted to the main looper instead of running on the thread that
            // executes intercept.
            Handler(Looper.getMainLooper()).post {
                showCloudFlareChallenge(this, request, body, response, hostWithScheme)
            }
            throw CloudFlareProtectionException(resourceProvider.getString(R.string.cloud_flare_protection_message))
        }

        return response
    }
}
