/*
 * Room entity holding one user's metadata for a chapter of a work, with nullable kotlinx.datetime
 * timestamps.
 */
package app.author.today.db.shared_db_entities

import androidx.room.Entity

import kotlinx.datetime.Instant

/**
 * The key is userId, workId and chapterId, so each user keeps one row per chapter of a work;
 * sortOrder orders chapters and is not part of the key.
 */
@Entity(primaryKeys = ["userId", "workId", "chapterId"])
data class ChapterInfoDb(
    val userId : Int,
    val chapterId: Int,
    val workId : Int,
    val title : String,
    val isDraft : Boolean,
    val sortOrder: Int,
    val publishTime: Instant?,
    val lastModificationTime: Instant?,
    val length: Int,
    val isAvailable: Boolean,
    val isAudio: Boolean
)
