/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toVacancies.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToVacancies(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToVacancies()

    private fun navigateToVacancies() {
        (presenter as Main.Presenter).toVacancies()
    }
}
