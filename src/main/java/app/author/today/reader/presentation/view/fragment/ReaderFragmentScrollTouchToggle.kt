/*
 * Scroll-touch callback that calls the fragment's toggleUI on each invocation.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentScrollTouchToggle(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.toggleUI()
    }
}
