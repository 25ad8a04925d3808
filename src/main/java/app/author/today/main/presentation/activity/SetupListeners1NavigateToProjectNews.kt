/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toProjectNews.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToProjectNews(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToProjectNews()

    private fun navigateToProjectNews() {
        (presenter as Main.Presenter).toProjectNews()
    }
}
