/*
 * Scroll-touch callback that redraws the fragment's bars at once, with animation switched off.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentScrollTouchRefresh(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.updateBars(
            animate = false
        )
    }
}
