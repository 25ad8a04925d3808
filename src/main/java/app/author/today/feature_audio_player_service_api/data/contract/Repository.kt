/*
 * Declares the suspend operations the audio player service needs for a book, keyed by workId and,
 * for chapter-level calls, also by chapterId. Progress goes in as a Double through saveProgress
 * but comes back as whole seconds from getProgressSecond. Settings can be read two ways: as an
 * observable StateFlow or as a one-shot stored snapshot.
 */
package app.author.today.feature_audio_player_service_api.data.contract

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.ChapterData
import app.author.today.feature_audio_player_service_api.data.entity.LastProgressData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Audiobook data for the player: chapters and their neighbours, progress, statistics, download
 * option and player settings.
 */
interface Repository {
    suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double)
    suspend fun sendProgress(workId: Int)
    /**
     * Both neighbour lookups return Int?, so callers must handle a chapter that has no previous or
     * next chapter.
     */
    suspend fun getPrevChapterId(workId: Int, currentChapterId: Int): Int?
    suspend fun getChapterInfo(workId: Int, chapterId: Int): ChapterData?
    suspend fun getNextChapterId(workId: Int, currentChapterId: Int): Int?
    suspend fun updateDownloadOption(workId: Int, downloadOption: AudioBookDownloadOptions)
    suspend fun getChapterFileNetUrl(workId: Int, chapterId: Int): String
    suspend fun saveStatistics(workId: Int, chapterId: Int, durationSeconds: Long)
    suspend fun getProgressSecond(workId: Int, chapterId: Int): Int
    suspend fun loadLastProgress()
    /**
     * Emits the book paired with its last progress, which may be null.
     */
    suspend fun getWorkData(workId: Int, currentWorkIsPlaying: Boolean): Flow<Pair<AudioBookData, LastProgressData?>>
    suspend fun saveSettings(settings: AudioPlayerSettings)
    suspend fun loadSettings(): StateFlow<AudioPlayerSettings>
    suspend fun loadStoredSettings(): AudioPlayerSettings
    suspend fun getDownloadOption(workId: Int): AudioBookDownloadOptions
}
