/*
 * Room entity holding reading stats for a user and a work; the composite primary key on userId and
 * workId allows one row per pair.
 */
package app.author.today.db.databases.reader_stats.entity

import androidx.room.Entity

import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb

import kotlinx.datetime.Instant

@Entity(
    primaryKeys = ["userId", "workId"]
)
data class ReaderStatsDb(
    val userId: Int,
    val workId: Int,
    val workInLibraryState: WorkInLibraryStateDb,
    val workLastUpdateTime: Instant?,
    val lastReadTime: Instant?,
    val chapterId: Int,
    val userLibraryId: Int?,
    val voteId: Int?,
    val chapterTitle: String,
    val chapterProgress: Double,
)
