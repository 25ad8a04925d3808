/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toHome.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToHome(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToHome()

    private fun navigateToHome() {
        (presenter as Main.Presenter).toHome()
    }
}
