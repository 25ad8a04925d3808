/*
 * Stateless action picked in reader settings that does nothing when invoked.
 */
package app.author.today.reader.presentation.view.fragment

internal object ReaderFragmentActionMethodFromSettings4 : () -> Unit {
    override fun invoke() {
    }
}
