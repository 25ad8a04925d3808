/*
 * Orders items by the sortOrder of ChapterInfo.EBookChapterInfo. Any element of another type makes
 * compare throw a ClassCastException.
 */
package app.author.today.reader.data.repository

import app.author.today.core_shared_entities.entity.work.ChapterInfo

class ChaptersNearComparator<T> :
    Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as ChapterInfo.EBookChapterInfo).sortOrder, (o2 as ChapterInfo.EBookChapterInfo).sortOrder)
}
