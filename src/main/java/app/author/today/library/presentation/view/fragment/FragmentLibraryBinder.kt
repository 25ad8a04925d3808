/*
 * Binds a fragment's existing root view as FragmentLibraryBinding; requireView throws if the
 * fragment has no view at that moment.
 */
package app.author.today.library.presentation.view.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import app.author.today.library.databinding.FragmentLibraryBinding

class FragmentLibraryBinder : ((Fragment) -> ViewBinding) {
    override
    fun invoke(p1: Fragment): ViewBinding =
        FragmentLibraryBinding.bind(p1.requireView())
}
