/*
 * Declares a suspending send taking work id, chapter id and progress.
 */
package app.author.today.firebase_analytics_api.use_cases

interface SendFinishReadEventIfNeed {
    suspend fun send(workId: Int, chapterId: Int, progress: Double)
}
