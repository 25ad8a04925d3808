/*
 * Defines one Room table row holding a library work's metadata as a single flat record: title,
 * pricing, author and up to two co-authors, series and genre ids, reading position, counters,
 * display flags and several timestamps. The class itself has no logic, only its columns and key.
 * Fields typed as Instant, the enums and List<*> are not types Room stores directly, so the
 * database needs type converters for each before this entity compiles into a table.
 */
package app.author.today.db.databases.user_library.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import kotlinx.datetime.Instant

/**
 * With no tableName, Room names the table after the class. The primary key is workId alone, so
 * userId does not separate rows: two rows with the same workId but different userId values
 * conflict, and what happens then is set by the DAO's conflict strategy.
 */
@Entity
data class WorkMetaInfoDb(
    val userId: Int,
    @PrimaryKey
    val workId: Int,
    val title: String,
    val coverUrl: String?,
    val lastModificationTime: Instant,
    val lastUpdateTime: Instant,
    val finishTime: Instant?,
    val isFinished: Boolean,
    val textLength: Int,
    val textLengthLastRead: Int,
    val price: Double,
    val discount: Double,
    val workForm: String,
    val status: WorkStatusDb,
    val authorId: Int,
    val authorFIO: String,
    val authorUserName: String,
    val originalAuthor: String?,
    val translator: String?,
    val coAuthorId: Int?,
    val coAuthorFIO: String?,
    val coAuthorUserName: String?,
    val coAuthorConfirmed: Boolean?,
    val secondCoAuthorId: Int?,
    val secondCoAuthorFIO: String?,
    val secondCoAuthorUserName: String?,
    val secondCoAuthorConfirmed: Boolean?,
    val isPurchased: Boolean,
    val userLikeId: Int,
    val lastReadTime: Instant?,
    val lastChapterId: Int?,
    val lastChapterProgress: Double,
    val likeCount: Int,
    val commentCount: Int,
    val collectionCount: Int,
    val rewardCount: Int,
    val addedToLibraryTime: Instant?,
    val inLibraryState: WorkInLibraryStateDb,
    val privacyDisplay: PrivacyWorkDisplayDb,
    val state: EntityStateDb,
    val isDraft: Boolean,
    val seriesId: Int?,
    val seriesOrder: Int?,
    val seriesTitle: String?,
    val seriesNextWorkId: Int?,
    val genreId: Int?,
    val firstSubGenreId: Int?,
    val secondSubGenreId: Int?,
    val lastSyncTime: Instant,
    val adultOnly: Boolean,
    val enableRedLine: Boolean,
    val enableTTS: Boolean,
    val rewardsEnabled: Boolean,
    val format: WorkFormatDb,
    val reciter: String?,
    val afterword: String?,
    val marks: List<*>,
    val purchaseTime: Instant?,
    val likeTime: Instant?,
    val markTime: Instant?
)
