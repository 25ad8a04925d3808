/*
 * Action picked in reader settings that calls toggleUI, the same as the third action.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentActionMethodFromSettings5(
    private val fragment: ReaderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.toggleUI()
    }
}
