/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toLibrary.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToLibrary(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToLibrary()

    private fun navigateToLibrary() {
        (presenter as Main.Presenter).toLibrary()
    }
}
