/*
 * Holds one work's stored metadata as a flat immutable record: times, reading progress, price and
 * library status, counters, series placement, flags and marks. Authorship and genres are flattened
 * into separate scalar fields rather than lists. It implements WorkGenreIdsProvider, so
 * genre-based code can treat it like WorkDetails. The timestamps are Instant values, and only
 * those with nullable types may be absent.
 */
package app.author.today.core_shared_entities.entity.work

import app.author.today.core_shared_entities.entity.EntityState
import app.author.today.core_shared_entities.entity.series.Series
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import kotlinx.datetime.Instant

/**
 * Authors are split into a main author and up to two co-authors, each with id, name and username
 * fields. The main author's fields are non-null. Each co-author group is nullable, including its
 * confirmation flag, so an absent co-author has null in every field of its group.
 */
data class WorkMetaInfo(
    val id: Int,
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
    val status: WorkPriceStatus,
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
    val lastChapterProgress: Double?,
    val likeCount: Int,
    val commentCount: Int,
    val collectionCount: Int,
    val rewardCount: Int,
    val inLibraryState: WorkLibraryStatus,
    val addedToLibraryTime: Instant?,
    val series: Series?,
    val seriesOrder: Int?,
    val seriesNextWorkId: Int?,
    val genreId: Int?,
    val firstSubGenreId: Int?,
    val secondSubGenreId: Int?,
    val isDraft: Boolean,
    val adultOnly: Boolean,
    val enableRedLine: Boolean,
    val enableTTS: Boolean,
    val rewardsEnabled: Boolean,
    val afterword: String?,
    val format: WorkFormat,
    val reciter: String?,
    val state: EntityState,
    val privacyDisplay: PrivacyWorkDisplay,
    val marks: List<Any?>,
    val purchaseTime: Instant?,
    val likeTime: Instant?,
    val markTime: Instant?
): WorkGenreIdsProvider {
    // Collects the three genre fields in a fixed order (main genre, then first and second
    // subgenre) and drops any that are null. For example, genreId 5, firstSubGenreId null and
    // secondSubGenreId 9 give [5, 9]. If all three are null, the result is an empty list.
    override fun getGenreIds(): List<Int> =
        listOfNotNull(
            genreId,
            firstSubGenreId,
            secondSubGenreId
        )
}
