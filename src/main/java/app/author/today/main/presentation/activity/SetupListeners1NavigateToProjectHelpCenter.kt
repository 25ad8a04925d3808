/*
 * No-argument callback that, each time it is invoked, casts the held presenter to Main.Presenter
 * and calls toProjectHelpCenter.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToProjectHelpCenter(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToProjectHelpCenter()

    private fun navigateToProjectHelpCenter() {
        (presenter as Main.Presenter).toProjectHelpCenter()
    }
}
