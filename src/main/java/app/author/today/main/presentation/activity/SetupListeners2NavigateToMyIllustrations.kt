/*
 * No-argument callback that, each time it is invoked, casts the held presenter to Main.Presenter
 * and calls toMyIllustrations.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners2NavigateToMyIllustrations(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToMyIllustrations()

    private fun navigateToMyIllustrations() {
        (presenter as Main.Presenter).toMyIllustrations()
    }
}
