/*
 * Describes a main sub-feature that opens a web-view screen. It takes a URL, HTML, a cookie, a
 * user agent and a host with scheme, all required strings, and create resolves it from Koin.
 */
package app.author.today.navigation.features

import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.view.CloudFlareWebViewFragment
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * clearContainer is fixed to true for MainSubFeature, so callers cannot choose it.
 */
abstract class CloudFlareWebViewFeature(
    private val url: String,
    private val html: String,
    private val cookie: String,
    private val userAgent: String,
    private val hostWithScheme: String,
) : MainSubFeature<CloudFlareWebViewFragment.Screen>(true) {
    companion object : KoinComponent {
        fun create(
            url: String,
            html: String,
            cookie: String,
            userAgent: String,
            hostWithScheme: String,
        ): CloudFlareWebViewFeature = getKoin().get<CloudFlareWebViewFeature> {
            parametersOf(url, html, cookie, userAgent, hostWithScheme)
        }
    }
}
