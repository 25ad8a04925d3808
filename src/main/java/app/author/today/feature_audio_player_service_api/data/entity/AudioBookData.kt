/*
 * Holds one audiobook's metadata, purchase state and ordered chapter list, and answers neighbour
 * queries over that list. Plain neighbours come from a chapter's position among all chapters,
 * while the has-available checks look only at chapters with isAvailable set, so the two can
 * disagree.
 */
package app.author.today.feature_audio_player_service_api.data.entity

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus

data class AudioBookData(
    val id: Int,
    val workTitle: String,
    val authors: String,
    val coverUrl: String?,
    val userIsAuthor: Boolean,
    val priceStatus: WorkPriceStatus,
    val price: Double?,
    val discount: Double?,
    val isPurchased: Boolean,
    val chapters: List<ChapterData>,
    val inLibraryStatus: WorkLibraryStatus
) {
    fun findChapter(chapterId: Int): ChapterData? = chapters.find { it.id == chapterId }

    fun getChaptersAfter(chapterId: Int): List<ChapterData> {
        val index = chapters.indexOfFirst { it.id == chapterId }
        // With ids [10, 20, 30], id 20 gives index 1 and returns [30], while id 30 returns an
        // empty list. An unknown id gives -1, so a non-empty list is returned whole.
        return if (index < chapters.lastIndex) chapters.subList(index + 1, chapters.size) else emptyList()
    }

    fun getChaptersBefore(chapterId: Int): List<ChapterData> {
        val index = chapters.indexOfFirst { it.id == chapterId }
        // Index 0 and an unknown id (-1) both give an empty list.
        return if (index > 0) chapters.subList(0, index) else emptyList()
    }

    fun getNextChapter(chapterId: Int): ChapterData? {
        return getChaptersAfter(chapterId).firstOrNull()
    }

    fun getPreviousChapter(chapterId: Int): ChapterData? {
        return getChaptersBefore(chapterId).lastOrNull()
    }

    fun hasNextAvailableChapter(chapterId: Int): Boolean {
        val availableChapters = chapters.filter { it.isAvailable }
        val index = availableChapters.indexOfFirst { it.id == chapterId }
        // An id that is missing from the available list gives -1, which counts as having a next
        // chapter whenever any chapter is available.
        return index < availableChapters.lastIndex
    }

    fun hasPreviousAvailableChapter(chapterId: Int): Boolean {
        val availableChapters = chapters.filter { it.isAvailable }
        val index = availableChapters.indexOfFirst { it.id == chapterId }
        return index > 0
    }
}
