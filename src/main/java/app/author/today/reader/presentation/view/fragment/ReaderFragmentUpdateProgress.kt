/*
 * Pushes reading progress into the progress bar's scroll indicator, narrowing the Double to the
 * Float that updateScrollProgress takes.
 */
package app.author.today.reader.presentation.view.fragment

import app.author.today.reader.databinding.FragmentReaderBinding

internal class ReaderFragmentUpdateProgress(
    private val binding: FragmentReaderBinding
) : (Double) -> Unit {
    override fun invoke(progress: Double) {
        binding.progressBar.updateScrollProgress(progress.toFloat())
    }
}
