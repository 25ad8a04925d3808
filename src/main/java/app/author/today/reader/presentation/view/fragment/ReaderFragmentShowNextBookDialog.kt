/*
 * Given the reading progress, opens ReaderNextBookDialogFragment for bookId with the fixed
 * argument 6 in the parent fragment manager.
 */
package app.author.today.reader.presentation.view.fragment

import app.author.today.reader.presentation.view.dialog.ReaderNextBookDialogFragment

internal class ReaderFragmentShowNextBookDialog(
    private val bookId: Int,
    private val fragment: ReaderFragment
) : (Double) -> Unit {
    override fun invoke(progress: Double) {
        // The tag lets the fragment manager find this dialog again later.
        ReaderNextBookDialogFragment
            .newInstance(bookId, 6, progress)
            .show(fragment.parentFragmentManager, "app.author.today.reader.TAG_READER_NEXT_BOOK_DIALOG_FRAGMENT")
    }
}
