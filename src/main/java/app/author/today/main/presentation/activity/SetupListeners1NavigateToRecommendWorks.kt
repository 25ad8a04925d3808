/*
 * No-argument callback that, each time it is invoked, casts the held presenter to Main.Presenter
 * and calls toRecommendWorks.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToRecommendWorks(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToRecommendWorks()

    private fun navigateToRecommendWorks() {
        (presenter as Main.Presenter).toRecommendWorks()
    }
}
