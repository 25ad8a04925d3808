/*
 * No-argument callback that, each time it is invoked, casts the held presenter to Main.Presenter
 * and calls toATCompilations.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToATCompilations(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToATCompilations()

    private fun navigateToATCompilations() {
        (presenter as Main.Presenter).toATCompilations()
    }
}
