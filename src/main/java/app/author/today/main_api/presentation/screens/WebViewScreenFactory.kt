/*
 * Declares a factory for WebViewFragment screens; the task destination and purchase work id may be
 * null, and clearContainer is given for each screen.
 */
package app.author.today.main_api.presentation.screens

import app.author.today.main_api.presentation.view.WebViewFragment

interface WebViewScreenFactory {

    fun create(
        taskDestination: String?,
        purchaseWorkId: Int?,
        clearContainer: Boolean
    ): WebViewFragment.Screen
}
