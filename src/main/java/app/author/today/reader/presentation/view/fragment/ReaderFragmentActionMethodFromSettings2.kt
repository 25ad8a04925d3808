/*
 * Action picked in reader settings that moves the fragment forward one page.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentActionMethodFromSettings2(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.nextPage()
    }
}
