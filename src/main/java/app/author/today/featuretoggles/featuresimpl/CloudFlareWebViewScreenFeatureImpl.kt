/*
 * Hosts a WebView sub-screen inside the main screen. The URL, HTML, cookie, user agent and
 * scheme-qualified host are passed both to the base feature and to the screen factory. The screen
 * is created once, and every subScreen read returns it.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.CloudFlareWebViewScreenFactory
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation.features.CloudFlareWebViewFeature

internal class CloudFlareWebViewScreenFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    webViewScreenFactory: CloudFlareWebViewScreenFactory,
    url: String,
    html: String,
    cookie: String,
    userAgent: String,
    hostWithScheme: String,
) : CloudFlareWebViewFeature(
    url = url,
    html = html,
    cookie = cookie,
    userAgent = userAgent,
    hostWithScheme = hostWithScheme
) {

    override val screenFactory: MainScreenFactory = mainScreenFactory

    /**
     * Named arguments keep the five same-typed String parameters from being swapped.
     */
    private val screen = webViewScreenFactory.create(
        url = url,
        html = html,
        cookie = cookie,
        userAgent = userAgent,
        hostWithScheme = hostWithScheme,
    )

    override val subScreen: MainSubFeature.MainSubScreen
        get() = screen
}
