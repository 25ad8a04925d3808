/*
 * No-argument callback that, each time it is invoked, casts the held presenter to Main.Presenter
 * and calls toExtendedSearch.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToExtendedSearch(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToExtendedSearch()

    private fun navigateToExtendedSearch() {
        (presenter as Main.Presenter).toExtendedSearch()
    }
}
