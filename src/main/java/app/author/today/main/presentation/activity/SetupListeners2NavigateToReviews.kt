/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toReviews.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners2NavigateToReviews(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToReviews()

    private fun navigateToReviews() {
        (presenter as Main.Presenter).toReviews()
    }
}
