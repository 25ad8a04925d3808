package app.author.today.reader.domain.repository

/**
 * Reading progress, stored per work and per chapter.
 */
interface ProgressRepository {
    suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double)

    /**
     * Returns null when nothing has been saved for the work.
     */
    suspend fun getProgress(workId: Int): WorkProgressDb?

    suspend fun getChapterProgress(workId: Int, chapterId: Int): ChapterProgressDb?
}
