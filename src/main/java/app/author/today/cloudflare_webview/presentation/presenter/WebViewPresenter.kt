/*
 * Runs the challenge flow: startChallenge stores the target and loads it, page completions
 * schedule a cookie check, and errors reload the same challenge. The check polls the WebView
 * cookie store for the host and, on success, saves the cookies with the user agent, marks the
 * challenge passed and leaves the screen. The passed flag is cleared on release and on destroy.
 * Each qualifying page completion cancels the previous check job.
 */
package app.author.today.cloudflare_webview.presentation.presenter

import android.webkit.CookieManager
import app.author.today.cloudflare_webview.presentation.contract.WebView
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.net.data.CloudFlareCookiesHelper
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WebViewPresenter(
    private val router: AuthorTodayRouter,
    private val cloudFlareCookiesHelper: CloudFlareCookiesHelper,
) : WebView.Presenter() {

    private var url: String = ""

    private var html: String = ""

    /**
     * Counts qualifying page completions since the last startChallenge.
     */
    private var attemptCount: Int = 0

    private var userAgent: String = ""

    private var hostWithScheme: String = ""

    private var pageFinishedJob: Job? = null

    override fun startChallenge(
        url: String,
        html: String,
        userAgent: String,
        hostWithScheme: String,
    ) {
        this.hostWithScheme = hostWithScheme

        CookieManager.getInstance().setCookie(hostWithScheme, "")

        attemptCount = 0

        this.userAgent = userAgent

        this.url = url
        this.html = html

        viewState.loadChallenge(
            url = url,
            html = html
        )
    }

    override fun releaseCookies() {
        cloudFlareCookiesHelper.setChallengePassed(boolean = false)
    }

    override fun onDestroy() {
        cloudFlareCookiesHelper.setChallengePassed(boolean = false)
        super.onDestroy()
    }

    override fun onPageFinished(url: String) {
        // Only about:blank and URLs containing the stored challenge URL count, so other
        // navigations are ignored.
        if (url == "about:blank" || url.contains(this.url)) {
            pageFinishedJob?.cancel()

            pageFinishedJob = launch(getLoggingHandler()) {
                // The first completion sets attemptCount to 1 and proceeds only if the URL carries
                // the captcha token parameter. From the second completion on, the cookie check
                // runs first, and a success ends the job.
                attemptCount++
                if (attemptCount >= 2 && this@WebViewPresenter.tryUpdateCfCookie()) return@launch
                if (url.contains(this@WebViewPresenter.url) && url.contains("__cf_chl_captcha_tk__=")) {
                    this@WebViewPresenter.tryUpdateCfCookie()
                }
            }
        }
    }

    override fun onError(description: String?) {
        if (description != null) {
            viewState.showError(message = description)
        }
        // Every error reloads the stored challenge, whether or not a message was shown.
        viewState.loadChallenge(url = url, html = html)
    }

    private suspend fun tryUpdateCfCookie(): Boolean {
        val cookieManager = try {
            CookieManager.getInstance()
        } catch (throwable: Throwable) {
            Napier.e("", throwable)
            return false
        }

        try {
            var cookies: String? = null
            // Starting at 10, the loop reads the cookie at most 11 times with 10 waits of 100 ms,
            // about one second, and stops early once cf_clearance appears.
            var retryCount = 10

            // Polls for the clearance cookie, reading it once more after the last wait.
            while (true) {
                cookies = cookieManager.getCookie(hostWithScheme)

                if (retryCount <= 0) {
                    break
                }

                if (cookies?.contains("cf_clearance") == true) {
                    break
                }

                delay(100L)

                retryCount--
            }

            // Any non-blank cookie string is saved, including one read after the retries ran out
            // without cf_clearance.
            if (!cookies.isNullOrBlank()) {
                cloudFlareCookiesHelper.saveCookies(
                    userAgent = userAgent,
                    host = hostWithScheme,
                    cookies = cookies
                )
                cloudFlareCookiesHelper.setChallengePassed(boolean = true)

                router.exit()

                return true
            }
        } catch (throwable: Throwable) {
            // Cancellation from a newer page completion must propagate rather than be logged as a
            // failure.
            if (throwable is CancellationException) throw throwable
            Napier.e("", throwable)
        }

        return false
    }
}
