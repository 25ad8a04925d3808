/*
 * Registers the Flipper reporter with Koin and turns on WebView content debugging in the main
 * process when the service-data repository reports that debug is enabled.
 */
package app.author.today.authortoday

import android.webkit.WebView
import app.author.today.core.shared_data.ServiceAppDataRepository
import io.github.aakira.napier.Napier
import org.koin.android.ext.android.getKoin
import org.koin.core.module.Module

fun Module.defineFlipperPlugins() {
    single<FlipperReporter> { FlipperReporter() }
}

/**
 * Включение отладки webview
 */
fun AuthorTodayApplication.enableWebViewDebugging(mainProcess: Boolean) {
    // Any Throwable from resolving the repository or enabling debugging is logged and swallowed,
    // so startup continues.
    try {
        val prefsData = getKoin().get<ServiceAppDataRepository>()
        val enableDebug = prefsData.isDebugEnabled() && mainProcess
        if (enableDebug) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    } catch (e: Throwable) {
        Napier.e("", e)
    }
}
