/*
 * Casts the stored presenter to Main.Presenter and calls toLibrary, the same call
 * SetupListeners1NavigateToLibrary makes.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners2NavigateToLibrary(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToLibrary()

    private fun navigateToLibrary() {
        (presenter as Main.Presenter).toLibrary()
    }
}
