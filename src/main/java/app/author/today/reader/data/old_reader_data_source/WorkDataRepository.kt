/*
 * Declares suspend operations that fetch chapter contents and chapter lists from the network and
 * read stored chapters for a given work and user from the database.
 */
package app.author.today.reader.data.old_reader_data_source

import app.author.today.net.data.api.model.work.ChapterInfoNet
import app.author.today.reader.data.old_reader_data_source.model.ChapterViewModel
import kotlinx.datetime.Instant

interface WorkDataRepository {
    suspend fun fetchChapterContents(work: Int, chapterId: List<Int>)
    suspend fun loadChapters(workId: Int, chapterIds: List<Int>)
    suspend fun getChaptersList(work: Int): List<ChapterInfoNet>
    suspend fun getChapterIdsWithLastUpdateDateFromDb(workId: Int, userId: Int): List<Pair<Int, Instant>>
    /**
     * A nullable result lets callers tell a chapter missing from the database apart from one that
     * was found.
     */
    suspend fun getChapterFromDb(workId: Int, chapterId: Int, userId: Int): ChapterViewModel?
    suspend fun updateChaptersFromNet(workId: Int, chapterIds: List<Int>): List<ChapterViewModel>
}
