/*
 * No-argument callback that, each time it is invoked, casts the held presenter to Main.Presenter
 * and calls toProjectSuggestions.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToProjectSuggestions(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToProjectSuggestions()

    private fun navigateToProjectSuggestions() {
        (presenter as Main.Presenter).toProjectSuggestions()
    }
}
