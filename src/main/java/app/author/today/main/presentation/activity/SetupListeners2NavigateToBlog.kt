/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toBlog.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners2NavigateToBlog(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToBlog()

    private fun navigateToBlog() {
        (presenter as Main.Presenter).toBlog()
    }
}
