/*
 * Action picked in reader settings that calls the fragment's toggleUI on each invocation.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentActionMethodFromSettings3(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.toggleUI()
    }
}
