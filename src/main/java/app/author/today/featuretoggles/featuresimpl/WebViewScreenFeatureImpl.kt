/*
 * Supplies the main-screen factory and a WebView sub-screen for the WebView feature; the
 * sub-screen is created once at construction from the task destination, purchase work id and
 * clear-container flag.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.main_api.presentation.screens.WebViewScreenFactory
import app.author.today.navigation.features.WebViewFeature

/**
 * Реализация [WebViewFeature] для открытия экрана веб-вью
 */
class WebViewScreenFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    webViewScreenFactory: WebViewScreenFactory,
    taskDestination: String?,
    purchaseWorkId: Int?,
    clearContainer: Boolean
) : WebViewFeature(
    taskDestination = taskDestination,
    purchaseWorkId = purchaseWorkId,
    clearContainer = clearContainer
) {

    /**
     * The parent feature uses this factory to place subScreen inside the main screen.
     */
    override val screenFactory: MainScreenFactory = mainScreenFactory
    /**
     * The same three values go to the parent constructor, so the feature's fields and the created
     * sub-screen stay consistent; nullable destination and work id are passed through untouched.
     */
    override val subScreen: MainSubFeature.MainSubScreen = webViewScreenFactory.create(
        taskDestination = taskDestination,
        purchaseWorkId = purchaseWorkId,
        clearContainer = clearContainer
    )
}
