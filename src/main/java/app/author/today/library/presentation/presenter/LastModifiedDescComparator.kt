/*
 * Puts works with the latest lastModificationTime first, because b is compared against a rather
 * than a against b.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.domain.entity.WorkLibraryInfo

class LastModifiedDescComparator<D : Long> : Comparator<WorkLibraryInfo> {

    override fun compare(

        a: WorkLibraryInfo,

        b: WorkLibraryInfo,

    ): Int = compareValues(b.lastModificationTime, a.lastModificationTime)

}
