/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toTopUsers.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToTopUsers(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToTopUsers()

    private fun navigateToTopUsers() {
        (presenter as Main.Presenter).toTopUsers()
    }
}
