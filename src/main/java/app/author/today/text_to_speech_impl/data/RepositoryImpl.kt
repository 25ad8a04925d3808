/*
 * Reads speech-playback data from local databases for the signed-in user, and every query passes
 * accountManager.userId. Work info is a mapped live stream. Chapter info is rebuilt from stored
 * chunks, with the title cleared for story works. The next chapter comes from reader statistics.
 * No state is kept between calls.
 */
package app.author.today.text_to_speech_impl.data

import app.author.today.core.protocol.Keys
import app.author.today.db.databases.chapter.ChapterChunksHelper
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.text_to_speech_impl.data.contract.Repository
import app.author.today.text_to_speech_impl.data.dto.ChapterInfoTTS
import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS
import app.author.today.text_to_speech_impl.data.mappers.toChapterInfoTTS
import app.author.today.text_to_speech_impl.data.mappers.toWorkInfoTTS
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class RepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val chapterDao: ChapterDao,
    private val readerStatsDao: ReaderStatsDao,
    private val accountManager: AtAccountManager,
    private val keys: Keys,
    ): Repository {
    override suspend fun getWorkInfo(workId: Int): Flow<WorkInfoTTS?> {
        return userLibraryDao
            .observeWork(
                workId = workId,
                userId = accountManager.userId
            )
            .map {
                // A null emission is passed on as null rather than mapped.
                it?.let { the ->
                    the.toWorkInfoTTS()
                }
            }
    }

    override suspend fun getChapterInfo(workId: Int, chapterId: Int): ChapterInfoTTS? {
        val chapter = chapterDao
            .getChapterById(
                chapterId = chapterId,
                workId = workId,
                userId = accountManager.userId
            )
            .takeIf { it.isNotEmpty() }
            ?.let { chunks -> ChapterChunksHelper.chapterChunksToFullChapter(chunks) }
            ?.toChapterInfoTTS(
                keys = keys
            ) ?: return null
        val workInfo = userLibraryDao.getWorkInfo(
            workId = workId,
            userId = accountManager.userId
        )
        // A missing work row or workForm counts as not a story; any form containing story in any
        // case, such as Story, counts as one.
        val isStory = workInfo?.workForm?.contains(
            other = "story",
            ignoreCase = true
        ) ?: false
        // Stories come back with no chapter title; other forms keep it.
        return if (isStory) {
            chapter.copy(
                title = null
            )
        } else chapter
    }

    override suspend fun getNextChapterId(workId: Int, currentChapterId: Int): Int? {
        val libInfo = readerStatsDao
            .getWorkStats(
                workId = workId,
                userId = accountManager.userId
            )
        if (libInfo.isEmpty()) return null
        val chapters = libInfo
            .filter { it.isAvailable }
            .sortedBy { it.sortOrder }
        // Example: available chapters with sortOrder 1, 2, 3 and ids 10, 20, 30. Current 20 gives
        // position 1 and returns 30. Current 30 gives position 2, equal to lastIndex, and returns
        // null. Unavailable or unknown ids give -1.
        val chapterPosition = chapters
            .indexOfFirst { it.chapterId == currentChapterId }
        // No next chapter when the current one is missing or already the last one
        if (chapterPosition < 0 || chapterPosition >= chapters.lastIndex) {
            return null
        } else {
            return chapters.get(chapterPosition + 1).chapterId
        }
    }

}
