package app.author.today.feature_audio_player_service_api.data.contract

import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings

/**
 * Every method returns Unit, so callers receive no loaded data or status from these calls.
 */
interface Repository {
    suspend fun loadWorkProgress(workId: Int)
    suspend fun loadWorkChapters(workId: Int)
    suspend fun loadNextChapter(workId: Int, currentChapterId: Int)
    suspend fun loadChapter(workId: Int, chapterId: Int)
    suspend fun loadPreviousChapter(workId: Int, currentChapterId: Int)
    suspend fun loadLastProgress()
    suspend fun downloadWork(workId: Int, downloadOption: AudioBookDownloadOptions)
    suspend fun deleteChapterFile(workId: Int, chapterId: Int)
    /**
     * Progress is passed as a Double here, while LastProgressData carries whole seconds as an Int.
     */
    suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double)
    /**
     * Duration arrives as a Long, but ChapterData stores durationSeconds as an Int.
     */
    suspend fun updateChapterDuration(workId: Int, chapterId: Int, durationSeconds: Long)
    suspend fun saveSettings(settings: AudioPlayerSettings)
    suspend fun loadSettings()
    suspend fun clearCache()
    suspend fun setPlayingState(workId: Int, currentWorkIsPlaying: Boolean)
    suspend fun resetChapterProgress(workId: Int, chapterId: Int)

}
