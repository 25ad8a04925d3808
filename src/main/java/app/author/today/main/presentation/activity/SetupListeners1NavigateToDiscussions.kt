/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toDiscussions.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToDiscussions(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToDiscussions()

    private fun navigateToDiscussions() {
        (presenter as Main.Presenter).toDiscussions()
    }
}
