/*
 * Sorts work items by finishTime, latest first: with times 3 and 7, swapping the arguments puts 7
 * ahead of 3.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem

class FinishTimeDescComparator<D : Long> : Comparator<LibraryItem.Work> {

    override fun compare(

        a: LibraryItem.Work,

        b: LibraryItem.Work,

    ): Int = compareValues(b.work.finishTime, a.work.finishTime)

}
