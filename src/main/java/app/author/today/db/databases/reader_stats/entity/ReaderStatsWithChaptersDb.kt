/*
 * Pairs one ReaderStatsDb row with every ChapterInfoDb row sharing its workId, which Room loads
 * through the relation.
 */
package app.author.today.db.databases.reader_stats.entity

import androidx.room.Embedded
import androidx.room.Relation
import app.author.today.db.shared_db_entities.ChapterInfoDb

data class ReaderStatsWithChaptersDb(
    @Embedded val statsDb: ReaderStatsDb,
    @Relation(
        parentColumn = "workId",
        entityColumn = "workId"
    )
    val chapters: List<ChapterInfoDb>
)
