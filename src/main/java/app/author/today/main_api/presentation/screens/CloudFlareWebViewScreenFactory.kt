/*
 * Declares a factory that builds a CloudFlareWebViewFragment screen from a URL, page HTML, cookie,
 * user agent and host with scheme.
 */
package app.author.today.main_api.presentation.screens

import app.author.today.main_api.presentation.view.CloudFlareWebViewFragment

interface CloudFlareWebViewScreenFactory {

    fun create(
        url: String,
        html: String,
        cookie: String,
        userAgent: String,
        hostWithScheme: String
    ): CloudFlareWebViewFragment.Screen
}
