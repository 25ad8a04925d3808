/*
 * No-argument callback that, on every invocation, casts the stored presenter to Main.Presenter and
 * calls toAudioWorks.
 */
package app.author.today.main.presentation.activity

import app.author.today.main_api.presentation.Main

internal class SetupListeners1NavigateToAudioWorks(private val presenter: Any) : () -> Unit {
    override fun invoke() = navigateToAudioWorks()

    private fun navigateToAudioWorks() {
        (presenter as Main.Presenter).toAudioWorks()
    }
}
