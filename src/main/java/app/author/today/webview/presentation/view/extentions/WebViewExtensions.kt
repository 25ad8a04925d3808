package app.author.today.webview.presentation.view.extentions

import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.author.today.profile.mode_manager.AuthorTodayModeManager

/**
 * Darkens the page when the app runs in night mode and the user asked for a dark WebView; light
 * otherwise.
 */
@Suppress("DEPRECATION")
fun WebView.applyModeSettings(modeManager: AuthorTodayModeManager) {
    // Both flags must be on for dark. Otherwise the page is set light, which undoes an earlier
    // dark setting on the same WebView.
    val dark = modeManager.isCurrentModeNight && modeManager.forceDarkForWebView
    // Settings that lack the call the feature check reports (UnsupportedOperationException) keep their default
    runCatching {
    // Algorithmic darkening is preferred. When it is supported, FORCE_DARK is never touched, and
    // when neither is supported nothing is set.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, dark)
    } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        WebSettingsCompat.setForceDark(
            settings,
            if (dark) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
        )
    }
    }
}

/** The settings every page of the site needs: scripts, DOM storage and the mode's darkening. */
fun setupWebView(webView: WebView, modeManager: AuthorTodayModeManager) {
    with(webView.settings) {
        // JavaScript and DOM storage are switched on before the mode settings, for every page.
        javaScriptEnabled = true
        domStorageEnabled = true
    }
    webView.applyModeSettings(modeManager)
}
