/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toPopularWorks.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToPopularWorks(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToPopularWorks()

    private fun navigateToPopularWorks() {
        (presenter as Main.Presenter).toPopularWorks()
    }
}
