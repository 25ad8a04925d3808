/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toProjectRules.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToProjectRules(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToProjectRules()

    private fun navigateToProjectRules() {
        (presenter as Main.Presenter).toProjectRules()
    }
}
