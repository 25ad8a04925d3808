/*
 * Provides a WebView error screen shown inside the main screen: the error fragment screen is
 * wrapped by the main screen factory once at construction.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.webview_error.WebViewErrorFragmentImpl

class ReaderWebViewErrorFeatureImpl(
    mainScreenFactory: MainScreenFactory
) : UiInAppFeature<AuthorTodayActivityScreen> {

    /**
     * fromMainActivity is fixed to false for this reader entry point, and load returns this same
     * wrapped screen each time.
     */
    private val screen: MainSubFeature.MainScreen = mainScreenFactory.create(
        WebViewErrorFragmentImpl.Screen(fromMainActivity = false)
    )
    override fun load() = screen
}
