/*
 * Stores, sends and reads back per-chapter reading progress of a work as doubles.
 */
package app.author.today.reader.domain.repository

interface ProgressRepository {
    suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double)

    suspend fun sendProgress(workId: Int)

    suspend fun getChapterProgress(workId: Int, chapterId: Int): Double
}
