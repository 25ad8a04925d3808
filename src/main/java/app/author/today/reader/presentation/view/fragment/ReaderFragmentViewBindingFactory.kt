/*
 * Binds FragmentReaderBinding to the fragment's existing view. requireView throws
 * IllegalStateException if the fragment has no view yet or it has been destroyed.
 */
package app.author.today.reader.presentation.view.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.author.today.reader.databinding.FragmentReaderBinding

internal class ReaderFragmentViewBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return FragmentReaderBinding.bind(fragment.requireView())
    }
}
