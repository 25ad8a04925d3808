/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toDiscountWorks.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToDiscountWorks(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToDiscountWorks()

    private fun navigateToDiscountWorks() {
        (presenter as Main.Presenter).toDiscountWorks()
    }
}
