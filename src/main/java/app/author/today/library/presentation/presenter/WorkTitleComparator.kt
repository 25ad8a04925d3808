/*
 * Sorts works by title with the injected string comparator, which alone decides how case, locale
 * and equal titles are handled.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.domain.entity.WorkLibraryInfo

class WorkTitleComparator<T : String>(

    private val comparator: Comparator<String>,

    ) : Comparator<WorkLibraryInfo> {

    override fun compare(

        a: WorkLibraryInfo,

        b: WorkLibraryInfo,

    ): Int = comparator.compare(a.title, b.title)

}
