/*
 * Orders works so the most recently read comes first, by comparing b's lastReadTime against a's.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.domain.entity.WorkLibraryInfo

class LastReadDescComparator<D : Long> : Comparator<WorkLibraryInfo> {

    override fun compare(

        a: WorkLibraryInfo,

        b: WorkLibraryInfo,

    ): Int = compareValues(b.lastReadTime, a.lastReadTime)

}
