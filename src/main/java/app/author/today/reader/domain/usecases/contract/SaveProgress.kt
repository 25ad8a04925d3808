/*
 * Declares a suspending save of a Double progress for a work's chapter.
 */
package app.author.today.reader.domain.usecases.contract

interface SaveProgress {
	suspend fun saveProgress(
		workId: Int,
		chapterId: Int,
		progress: Double
	)
}
