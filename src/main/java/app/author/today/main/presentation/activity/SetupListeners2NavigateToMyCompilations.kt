/*
 * No-argument callback that, each time it is invoked, casts the held presenter to Main.Presenter
 * and calls toMyCompilations.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners2NavigateToMyCompilations(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToMyCompilations()

    private fun navigateToMyCompilations() {
        (presenter as Main.Presenter).toMyCompilations()
    }
}
