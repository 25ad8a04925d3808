/*
 * Holds one work's metadata as an immutable value: identity and title, timestamps, text length and
 * pricing, the author and up to two co-authors, the reader's purchase, like, reading-progress and
 * library state, counters, series and genre links, and display flags. Times are kotlinx.datetime
 * Instant values, and enumerated fields use the imported Net enum types. It has no behaviour
 * beyond what a Kotlin data class generates: equals, hashCode, toString, copy and componentN.
 */
package app.author.today.net.data.api.model.work

import app.author.today.net.data.api.model.work.enums.EntityStateNet
import app.author.today.net.data.api.model.work.enums.PrivacyWorkDisplayNet
import app.author.today.net.data.api.model.work.enums.WorkFormatNet
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import app.author.today.net.data.api.model.work.enums.WorkStatusNet
import kotlinx.datetime.Instant

/**
 * Most properties have defaults, but lastModificationTime, lastUpdateTime, workForm,
 * lastChapterProgress, the four series fields, afterword, reciter, marks, purchaseTime, likeTime
 * and markTime have none and must be passed, even when null. coAuthorId and secondCoAuthorId are
 * nullable yet default to 0, and their Confirmed flags default to false, so an omitted co-author
 * reads as 0 and false rather than null. Generated equality compares every property, including all
 * timestamps and the marks list.
 */
data class WorkMetaInfoNet(
    val id: Int = 0,
    val title: String = "",
    val coverUrl: String? = null,
    val lastModificationTime: Instant,
    val lastUpdateTime: Instant,
    val finishTime: Instant? = null,
    val isFinished: Boolean = false,
    val textLength: Int = 0,
    val textLengthLastRead: Int = 0,
    val price: Double = 0.0,
    val discount: Double = 0.0,
    val workForm: String,
    val status: WorkStatusNet = WorkStatusNet.Free,

    val authorId: Int = 0,
    val authorFIO: String = "",
    val authorUserName: String = "",

    val originalAuthor: String? = null,

    val translator: String? = null,

    val coAuthorId: Int? = 0,
    val coAuthorFIO: String? = null,
    val coAuthorUserName: String? = null,
    val coAuthorConfirmed: Boolean? = false,

    val secondCoAuthorId: Int? = 0,
    val secondCoAuthorFIO: String? = null,
    val secondCoAuthorUserName: String? = null,
    val secondCoAuthorConfirmed: Boolean? = false,

    val isPurchased: Boolean = false,
    val userLikeId: Int = 0,
    val lastReadTime: Instant? = null,
    val lastChapterId: Int? = null,
    val lastChapterProgress: Double?,

    val likeCount: Int = 0,
    val commentCount: Int = 0,
    val collectionCount: Int = 0,
    val rewardCount: Int = 0,

    val inLibraryState: WorkInLibraryStateNet = WorkInLibraryStateNet.None,
    val addedToLibraryTime: Instant? = null,

    val privacyDisplay: PrivacyWorkDisplayNet = PrivacyWorkDisplayNet.All,
    val state: EntityStateNet = EntityStateNet.Default,

    val seriesId: Int?,
    val seriesOrder: Int?,
    val seriesTitle: String?,
    val seriesNextWorkId: Int?,

    val genreId: Int? = null,
    val firstSubGenreId: Int? = null,
    val secondSubGenreId: Int? = null,

    val isDraft: Boolean = false,
    val adultOnly: Boolean = false,
    val enableRedLine: Boolean = false,
    val enableTTS: Boolean = false,
    val rewardsEnabled: Boolean = false,

    val afterword: String?,
    val format: WorkFormatNet = WorkFormatNet.Any,
    val reciter: String?,

    val marks: List<Int>?,

    val purchaseTime: Instant?,
    val likeTime: Instant?,
    val markTime: Instant?
)
