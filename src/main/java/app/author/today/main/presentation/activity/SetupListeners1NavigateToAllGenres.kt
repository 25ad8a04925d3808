/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toAllGenres.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToAllGenres(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToAllGenres()

    private fun navigateToAllGenres() {
        (presenter as Main.Presenter).toAllGenres()
    }
}
