/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toMyWorks.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners2NavigateToMyWorks(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToMyWorks()

    private fun navigateToMyWorks() {
        (presenter as Main.Presenter).toMyWorks()
    }
}
