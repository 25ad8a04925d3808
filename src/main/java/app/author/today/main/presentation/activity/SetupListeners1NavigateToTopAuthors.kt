/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toTopAuthors.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToTopAuthors(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToTopAuthors()

    private fun navigateToTopAuthors() {
        (presenter as Main.Presenter).toTopAuthors()
    }
}
