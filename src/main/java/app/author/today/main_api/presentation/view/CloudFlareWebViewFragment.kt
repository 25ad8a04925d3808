/*
 * Declares the screen type for a CloudFlare web view fragment; it keeps a path, page HTML, cookie,
 * user agent and host with scheme privately and passes clearContainer on to MainSubScreen.
 */
package app.author.today.main_api.presentation.view

import app.author.today.main_api.features.MainSubFeature

interface CloudFlareWebViewFragment {
    abstract class Screen (

        private val path: String,

        private val html: String,

        private val cookie: String,

        private val userAgent: String,

        private val hostWithScheme: String,

        clearContainer: Boolean

    ) : MainSubFeature.MainSubScreen(clearContainer)
}
