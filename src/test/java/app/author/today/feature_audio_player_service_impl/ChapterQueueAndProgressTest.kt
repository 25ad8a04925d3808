/*
 * Checks chapter stepping and progress saving against an in-memory repository whose chapters run
 * 10, 20, 30. The next and previous info use cases each chain an id lookup into
 * GetChapterInfoImpl, and both use the same repository, so the id found in the order list is the
 * id of the chapter returned. Saves are logged as strings in call order, so one list comparison
 * checks the values, any skipped calls and their sequence.
 */
package app.author.today.feature_audio_player_service_impl

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.ChapterData
import app.author.today.feature_audio_player_service_api.data.entity.LastProgressData
import app.author.today.feature_audio_player_service_impl.use_cases.GetChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetNextChapterIdImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetNextChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetPrevChapterIdImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetPrevChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.SaveProgressAndStatsImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ChapterQueueAndProgressTest {

    /** Three chapters 10, 20, 30 in order; records saves. */
    private class ChaptersRepository : Repository {
        /**
         * Neighbours are found by position in this list: the index of the current id plus or minus
         * one.
         */
        val order = listOf(10, 20, 30)
        /**
         * Each save call appends one line here. JUnit makes a new test instance for each test, so
         * the list starts empty in every test.
         */
        val saved = mutableListOf<String>()
        /**
         * For 10 the index is 0, so 0 - 1 = -1 and getOrNull yields null: there is no chapter
         * before the first.
         */
        override suspend fun getPrevChapterId(workId: Int, currentChapterId: Int) = order.getOrNull(order.indexOf(currentChapterId) - 1)
        /**
         * For 30 the index is 2, and 2 + 1 = 3 is out of range, which gives null. An id not in the
         * list has index -1, so -1 + 1 = 0 yields 10.
         */
        override suspend fun getNextChapterId(workId: Int, currentChapterId: Int) = order.getOrNull(order.indexOf(currentChapterId) + 1)
        /**
         * Any id gets a chapter record, so chapter info never decides where the queue ends; only
         * the id lookups above do.
         */
        override suspend fun getChapterInfo(workId: Int, chapterId: Int) = ChapterData(chapterId, 60, "Chapter $chapterId", true)
        override suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double) { saved += "progress $chapterId $progress" }
        override suspend fun saveStatistics(workId: Int, chapterId: Int, durationSeconds: Long) { saved += "stats $chapterId $durationSeconds" }
        override suspend fun sendProgress(workId: Int) = TODO()
        override suspend fun updateDownloadOption(workId: Int, downloadOption: AudioBookDownloadOptions) = TODO()
        override suspend fun getChapterFileNetUrl(workId: Int, chapterId: Int): String = TODO()
        override suspend fun getProgressSecond(workId: Int, chapterId: Int): Int = TODO()
        override suspend fun loadLastProgress() = TODO()
        override suspend fun getWorkData(workId: Int, currentWorkIsPlaying: Boolean): Flow<Pair<AudioBookData, LastProgressData?>> = TODO()
        override suspend fun saveSettings(settings: AudioPlayerSettings) = TODO()
        override suspend fun loadSettings(): StateFlow<AudioPlayerSettings> = TODO()
        override suspend fun loadStoredSettings(): AudioPlayerSettings = TODO()
        override suspend fun getDownloadOption(workId: Int): AudioBookDownloadOptions = TODO()
    }

    private val repository = ChaptersRepository()
    private val next = GetNextChapterInfoImpl(GetNextChapterIdImpl(repository), GetChapterInfoImpl(repository))
    private val prev = GetPrevChapterInfoImpl(GetPrevChapterIdImpl(repository), GetChapterInfoImpl(repository))

    @Test
    fun nextAndPreviousFollowChapterOrderAndStopAtTheEnds() = runBlocking {
        // From 20 at index 1, next reaches index 2 (30) and previous reaches index 0 (10).
        assertEquals(30, next.getNextChapterInfo(1, 20)?.id)
        assertEquals(10, prev.getPrevChapterInfo(1, 20)?.id)
        // At either end the id lookup gives null, and the info use cases are expected to return
        // null rather than fail.
        assertNull(next.getNextChapterInfo(1, 30))
        assertNull(prev.getPrevChapterInfo(1, 10))
    }

    @Test
    fun progressIsClampedAndShortDurationsAreNotCounted() = runBlocking {
        val save = SaveProgressAndStatsImpl(repository)
        // Progress 103.2 is expected to be saved as 100.0, and 5 seconds of listening is expected
        // to produce no statistics line.
        save.saveProgressAndStats(1, 20, progress = 103.2, durationSeconds = 5)
        save.saveProgressAndStats(1, 20, progress = 42.5, durationSeconds = 30)
        // The second call logs stats before progress, so the use case is expected to write
        // statistics first whenever it writes them.
        assertEquals(listOf("progress 20 100.0", "stats 20 30", "progress 20 42.5"), repository.saved)
    }
}
