/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toNewWorks.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToNewWorks(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToNewWorks()

    private fun navigateToNewWorks() {
        (presenter as Main.Presenter).toNewWorks()
    }
}
