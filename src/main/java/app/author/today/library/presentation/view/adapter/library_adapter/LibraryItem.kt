/*
 * Models the rows of the library list as either a work entry or a section header for an author or
 * a series.
 */
package app.author.today.library.presentation.view.adapter.library_adapter

import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.series.Series
import app.author.today.library.domain.entity.WorkLibraryInfo

sealed class LibraryItem {
    /**
     * Equality and hash delegate to the wrapped WorkLibraryInfo.
     */
    class Work(val work: WorkLibraryInfo) : LibraryItem() {
        override fun equals(other: Any?): Boolean {
            if (other is Work) {
                return work == other.work
            }
            return false
        }

        override fun hashCode(): Int {
            return work.hashCode()
        }

        override fun toString(): String {
            return "Work(work=$work)"
        }
    }

    /**
     * Each public constructor sets exactly one of author or series and leaves the other null; the
     * private setters keep that fixed after construction.
     */
    class Header private constructor() : LibraryItem() {
        constructor(author: Author) : this() {
            this.author = author
        }

        constructor(series: Series) : this() {
            this.series = series
        }

        var author: Author? = null
            private set
        var series: Series? = null
            private set


        override fun equals(other: Any?): Boolean {
            return other is Header && (author == other.author && series == other.series)
        }

        companion object {
            /**
             * Returns "Author" whenever author is set, and "Series" otherwise.
             */
            val Header.typeName: String get() = if (author != null) "Author" else "Series"
        }
    }


}
