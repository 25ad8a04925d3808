/*
 * Declares a MainSubFeature that shows a WebViewFragment.Screen, built from an optional task
 * destination, an optional purchase work id and the clearContainer flag. The companion resolves
 * the implementation from Koin and passes all three values in that order.
 */
package app.author.today.navigation.features

import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.view.WebViewFragment
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class WebViewFeature(
    private val taskDestination: String?,
    private val purchaseWorkId: Int?,
    clearContainer: Boolean,
) : MainSubFeature<WebViewFragment.Screen>(
    clearContainer = clearContainer,
) {

    companion object : KoinComponent {
        /**
         * With the defaults, create() passes (null, null, true), so neither a destination nor a
         * work id is supplied and the container is cleared.
         */
        fun create(
            taskDestination: String? = null,
            purchaseWorkId: Int? = null,
            clearContainer: Boolean = true,
        ): WebViewFeature {
            return get<WebViewFeature> {
                parametersOf(taskDestination, purchaseWorkId, clearContainer)
            }
        }
    }
}
