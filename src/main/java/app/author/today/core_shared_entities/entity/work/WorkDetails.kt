/*
 * Holds everything shown about one work as an immutable data class: title and authors, series and
 * contests, counters, purchase, price and download state, media, recommendations and marks. It
 * implements two interfaces. Tags come from the overridden tags property, and genre ids come from
 * getGenreIds. Code that needs only genre ids can therefore take this class or WorkMetaInfo
 * without knowing which one it has.
 */
package app.author.today.core_shared_entities.entity.work

import app.author.today.core_shared_entities.entity.Contest
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.WorkGalleryImage
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus

import kotlinx.datetime.Instant

/**
 * Authors are a list of pairs, each author with a Boolean flag, so order and flag stay together.
 * Series is nullable and has a separate isSeriesHidden flag. Genres is nullable, while tags,
 * contests, images and marks are non-null lists.
 */
data class WorkDetails(
    val id: Int,
    val title: String,
    val authorsAndHiddenInfo: List<Pair<Author, Boolean>>,
    val coverUrl: String?,
    val form: WorkFormEntity,
    val series: Series<WorkPreview>?,
    val isSeriesHidden: Boolean,
    val seriesWorkNumber: Int?,
    val contests: List<Contest>,
    val genres: List<CommonGenreItem>?,
    val annotation: String?,
    val authorNotes: String?,
    val likesCount: Int,
    val rewardsCount: Int,
    val collectionCount: Int,
    val commentsCount: Int,
    val reviewCount: Int,
    val textLength: Int,
    override val tags: List<String>,
    val isOnlyAdult: Boolean,
    val isExclusive: Boolean,
    val isAtRecommended: Boolean,
    val isFinished: Boolean,
    val finishDate: Instant?,
    val isLiked: Boolean,
    val lastModification: Instant?,
    val inLibraryState: WorkLibraryStatus,
    val workPriceStatus: WorkPriceStatus,
    val isPurchased: Boolean,
    val buyGiftAvailable: Boolean,
    val orderMessage: String?,
    val price: Double,
    val discount: Double,
    val isDraft: Boolean,
    val canEdit: Boolean,
    val canModerate: Boolean,
    val allowDownload: Boolean,
    val privacyDownloads: PrivacyDownloads,
    val downloadErrorMessage: String?,
    val images: List<WorkGalleryImage>,
    val bookTrailerVideoUrl: String?,
    val rewardsEnabled: Boolean,
    val isTTSAvailable: Boolean,
    val formWithChapters: Boolean,
    val promoFragment: Boolean,
    val userIsAuthor: Boolean,
    val recommendations: List<String>,
    val format: WorkFormat,
    val reciter: String?,
    val linkedWork: LinkedWork?,
    val marks: List<MarkEntity>,
): WorkTagsProvider, WorkGenreIdsProvider {
    // Maps each genre item to its id in list order and keeps duplicates. A null genres list
    // returns an empty list, so callers never get null. For example, genres with ids 3 and 7 give
    // [3, 7].
    override fun getGenreIds(): List<Int> {
        return genres?.map { it.id } ?: emptyList()
    }
}
