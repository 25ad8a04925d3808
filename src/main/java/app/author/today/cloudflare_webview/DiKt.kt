/*
 * Registers Koin bindings for the challenge screen. One module builds a presenter from the
 * injected router and cookie helper. The other supplies a factory that turns challenge arguments
 * into a fragment screen.
 */
package app.author.today.cloudflare_webview

import app.author.today.cloudflare_webview.presentation.contract.WebView
import app.author.today.cloudflare_webview.presentation.presenter.WebViewPresenter
import app.author.today.cloudflare_webview.presentation.view.fragment.WebViewFragmentImpl
import app.author.today.main_api.presentation.screens.CloudFlareWebViewScreenFactory
import app.author.today.main_api.presentation.view.CloudFlareWebViewFragment
import org.koin.dsl.module

val webViewModule = module {
    // A factory binding, so each request gets a new presenter and no challenge state is shared
    // between screens.
    factory<WebView.Presenter> {
        WebViewPresenter(
            router = get(),
            cloudFlareCookiesHelper = get()
        )
    }
}

val cloudFlareWebViewAppModule = module {
    factory<CloudFlareWebViewScreenFactory> {
        object : CloudFlareWebViewScreenFactory {
            /**
             * The incoming url becomes the screen's path, and the other arguments are forwarded
             * under the same names.
             */
            override fun create(
                url: String,
                html: String,
                cookie: String,
                userAgent: String,
                hostWithScheme: String,
            ): CloudFlareWebViewFragment.Screen =
                WebViewFragmentImpl.Screen(
                    path = url,
                    html = html,
                    cookie = cookie,
                    userAgent = userAgent,
                    hostWithScheme = hostWithScheme,
                    false
                )
        }
    }
}
