/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toContests.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToContests(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToContests()

    private fun navigateToContests() {
        (presenter as Main.Presenter).toContests()
    }
}
