/*
 * Action picked in reader settings that moves the fragment back one page.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentActionMethodFromSettings1(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.previousPage()
    }
}
