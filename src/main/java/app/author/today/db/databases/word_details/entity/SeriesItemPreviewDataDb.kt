/*
 * Room row for one work listed in a series, as seen by one user, with its title, cover, authors,
 * price, status and format.
 */
package app.author.today.db.databases.word_details.entity

import androidx.room.Entity
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb

/**
 * The three-part key lets the same work appear in several series and for several users without
 * rows colliding.
 */
@Entity(primaryKeys = ["userId", "seriesId", "workId"])
data class SeriesItemPreviewDataDb(
    val userId: Int,
    val seriesId: Int,
    val workId: Int,
    val seriesWorkNumber: Int,
    val title: String?,
    val coverUrl: String?,
    val authors: List<String>,
    val price: Double?,
    val discount: Double?,
    val isExclusive: Boolean,
    val isFinished: Boolean,
    val format: WorkFormatDb,
    val status: WorkStatusDb
)
