package app.author.today.db.databases.reader_stats.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Loads every chapter row sharing this stat's workId, regardless of user.
 */
data class ReaderStatsWithChaptersDb(
    @Embedded val stats: ReaderStatsDb,
    @Relation(
        parentColumn = "workId",
        entityColumn = "workId"
    )
    val chapters: List<ReadingStatChaptersDb>
)
