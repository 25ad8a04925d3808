/*
 * Extracts the possibly null workId from a LibraryItem.Work; the companion keeps one shared
 * instance for reuse.
 */
package app.author.today.library.presentation.view.fragment

import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem

internal class UniqueWorksIdMapper : Function1<LibraryItem.Work, Int?>{
    override operator fun invoke(p1: LibraryItem.Work): Int? {
        return p1.work.workId
    }

    companion object {
        val instance = UniqueWorksIdMapper()
    }
}
