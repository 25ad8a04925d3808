/*
 * Settings-button handler that hides settings through the presenter, then refreshes the bars
 * without animation, updating the reader, and sends analytics.
 */
package app.author.today.reader.presentation.view.fragment

import java.lang.ref.WeakReference

internal class ReaderFragmentSetupSettingsButton(
    private val fragment: ReaderFragment,
    private val reference: WeakReference<ReaderFragment>
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            presenter.setSettingsVisible(false)
        }
        // If the weak reference has been cleared by now, each later call is skipped.
        reference.get()?.updateBars(
            animate = false,
            updateReader = true
        )
        reference.get()?.sendAnalytics()
    }
}
