/*
 * Holds one work's library entry as a plain value: its metadata, authors and series, reading
 * progress, price and discount, purchase, like and mark state, library and sync statuses, and
 * their timestamps.
 */
package app.author.today.library.domain.entity

import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.series.Series
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import kotlinx.datetime.Instant

/**
 * Being a data class, equality, hashCode and copy cover every constructor field, so two entries
 * differing only in a timestamp are unequal. Every nullable field, such as coverUrl, the genre
 * ids, series, seriesOrder and each Instant, may be absent and must be null-checked before use.
 */
data class WorkLibraryInfo(
    val workId: Int,
    val title: String,
    val coverUrl: String?,
    val authors: List<Author>,
    val isFinished: Boolean,
    val finishTime: Instant?,
    val readPercent: Double,
    val length: Int,
    val textLengthLastRead: Int,
    val price: Double,
    val discount: Double,
    val workForm: String,
    val status: WorkPriceStatus,
    val isPurchased: Boolean,
    val isLiked: Boolean,
    val marks: List<MarkEntity>,
    val inLibraryState: WorkLibraryStatus,
    val syncStatus: SyncStatus,
    val lastReadTime: Instant?,
    val lastModificationTime: Instant?,
    val addedToLibraryTime: Instant?,
    val genreId: Int?,
    val firstSubGenreId: Int?,
    val secondSubGenreId: Int?,
    val format: WorkFormat,
    val series: Series?,
    val seriesOrder: Int?,
    val purchaseTime: Instant?,
    val likeTime: Instant?,
    val markTime: Instant?,
)
