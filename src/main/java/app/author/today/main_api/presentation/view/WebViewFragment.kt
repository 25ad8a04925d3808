/*
 * Declares a web view fragment that loads a URL, reloads and takes a retry listener, along with
 * its screen type. That screen exposes taskDestination publicly, keeps purchaseWorkId private and
 * passes clearContainer on to MainSubScreen.
 */
package app.author.today.main_api.presentation.view

import app.author.today.main_api.features.MainSubFeature

interface WebViewFragment {

    fun loadUrl(url: String)

    fun reload()

    fun setOnRetry(listener: () -> Unit)

    companion object {}

    /**
     * taskDestination is nullable here, as WebViewScreenFactory.create accepts it.
     */
    abstract class Screen(

        val taskDestination: String?,

        private val purchaseWorkId: Int?,

        clearContainer: Boolean

    ) : MainSubFeature.MainSubScreen(clearContainer)
}
