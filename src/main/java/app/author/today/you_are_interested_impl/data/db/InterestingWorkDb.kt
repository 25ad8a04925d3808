/*
 * Room entity for one interesting work saved for a user, holding what the list shows, such as
 * title, cover, authors, price, discount, format and status.
 */
package app.author.today.you_are_interested_impl.data.db

import androidx.room.Entity
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import kotlinx.datetime.Instant

/**
 * The key is userId plus workId, so a work appears once per user, and the DAO's REPLACE insert
 * overwrites the row with that same pair.
 */
@Entity(tableName = "interesting_works", primaryKeys = ["userId", "workId"])
data class InterestingWorkDb(
	val userId: Int,
	val workId: Int,
	val updatedDate: Instant,
	val addedDate: Instant,
	val title: String,
	val coverUrl: String?,
	val authorFIO: String,
	val coAuthorFIO: String?,
	val secondCoAuthorFIO: String?,
	val discount: Double?,
	val price: Double?,
	val finished: Boolean,
	val shadowDelete: Boolean = false, // row is kept but hidden from the user's list
	val format: WorkFormatDb,
	val status: WorkStatusDb,
)
