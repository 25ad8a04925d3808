/*
 * Sorts work items by seriesOrder in ascending order. compareValues ranks null below any number,
 * so works without a number would come first.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem

class SeriesOrderComparator<T : Int?> : Comparator<LibraryItem.Work> {

    override fun compare(

        a: LibraryItem.Work,

        b: LibraryItem.Work,

    ): Int = compareValues(a.work.seriesOrder, b.work.seriesOrder)

}
