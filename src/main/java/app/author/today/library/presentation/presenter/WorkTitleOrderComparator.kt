/*
 * Sorts work items by title in plain String order, which is case-sensitive: "Zebra" sorts before
 * "apple".
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem

class WorkTitleOrderComparator<T : Int?> : Comparator<LibraryItem.Work> {

    override fun compare(

        a: LibraryItem.Work,

        b: LibraryItem.Work,

    ): Int = compareValues(a.work.title, b.work.title)

}
