/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toSettings.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToSettings(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToSettings()

    private fun navigateToSettings() {
        (presenter as Main.Presenter).toSettings()
    }
}
