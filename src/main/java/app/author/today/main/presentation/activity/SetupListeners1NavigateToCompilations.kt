/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toCompilations.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToCompilations(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToCompilations()

    private fun navigateToCompilations() {
        (presenter as Main.Presenter).toCompilations()
    }
}
