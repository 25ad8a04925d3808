/*
 * Volume-button action that moves the fragment forward one page.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentVolumeButtons3(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.nextPage()
    }

}
