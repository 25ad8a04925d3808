/*
 * Declares a web view error screen whose protected constructor always passes false for
 * clearContainer.
 */
package app.author.today.main_api.presentation.view

import app.author.today.main_api.features.MainSubFeature

interface WebViewErrorFragment {
    abstract class Screen protected constructor() : MainSubFeature.MainSubScreen(false)
}
