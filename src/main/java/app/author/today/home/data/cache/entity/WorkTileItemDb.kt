/*
 * Room row for one cached work tile, flattened so that author, two optional co-authors, pricing,
 * timing and format all sit in one table. Co-author ids and names may be null, while their
 * confirmed flags are plain booleans.
 */
package app.author.today.home.data.cache.entity

import androidx.room.Entity

import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb

import kotlinx.datetime.Instant

/**
 * Rows are grouped by user, preference flag, collection and audio flag, and order places a tile
 * within that group; id is not in the key, so the same work may appear in several groups.
 */
@Entity(tableName = "work_tile_items", primaryKeys = ["userId", "withPreferences", "collectionTitleId", "order", "isOnlyAudio"])
class WorkTileItemDb(
    val userId: Int,
    val withPreferences: Boolean,
    val collectionTitleId: Int,
    val order: Int,
    val id: Int,
    val title: String,
    val coverUrl: String?,
    val authorId: Int,
    val authorFIO: String,
    val authorUserName: String,
    val originalAuthor: String?,
    val coAuthorId: Int?,
    val coAuthorFIO: String?,
    val coAuthorUserName: String?,
    val coAuthorConfirmed: Boolean,
    val secondCoAuthorId: Int?,
    val secondCoAuthorFIO: String?,
    val secondCoAuthorUserName: String?,
    val secondCoAuthorConfirmed: Boolean,
    val discount: Double?,
    val price: Double?,
    val lastModificationTime: Instant,
    val finishTime: Instant?,
    val finished: Boolean,
    val isExclusive: Boolean,
    val format: WorkFormatDb,
    val status: WorkStatusDb,
    val isOnlyAudio: Boolean,
)
