/*
 * Volume-button action that moves the fragment back one page.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentVolumeButtons4(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.previousPage()
    }
}
