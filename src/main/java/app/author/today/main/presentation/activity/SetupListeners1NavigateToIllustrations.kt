/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toIllustrations.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToIllustrations(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToIllustrations()

    private fun navigateToIllustrations() {
        (presenter as Main.Presenter).toIllustrations()
    }
}
