/*
 * Predicate that is true only for LibraryItem.Work, false for null or any other type; the
 * companion holds one reusable instance.
 */
package app.author.today.library.presentation.view.fragment

import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem

class WorkItemFilter : Function1<Any?, Boolean>{
    override operator fun invoke(p1: Any?): Boolean {
        return p1 is LibraryItem.Work
    }

    companion object {
        val instance = WorkItemFilter()
    }
}
