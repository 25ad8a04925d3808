/*
 * Declares a suspending save of one ChapterStatsModel for the given work id.
 */
package app.author.today.reader.domain.usecases.contract

import app.author.today.sync.model.ChapterStatsModel

interface SaveReadingStatistics {
	suspend fun saveReadingStatistics(
		workId: Int,
		chapterStatsModel: ChapterStatsModel
	)
}
