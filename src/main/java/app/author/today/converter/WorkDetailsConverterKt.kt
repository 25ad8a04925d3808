/*
 * Converts work data between network models, database entities and the domain WorkDetails used by
 * the app. A WorkDetailsNet response is split three ways: toWorkDetailsDb keeps the page-specific
 * fields, toWorkMetaInfoDb keeps the shared metadata, and toReaderStatsWithChapters refreshes the
 * chapter list while keeping the stored reading state. toWorkDetails later joins a WorkDetailsDb
 * with a WorkMetaInfo and lookups that the caller supplies. Edit and moderation flags come from
 * the profile's author id and its ADMIN or MODERATOR role. Series item rows become previews, and
 * rows with too little data become bare previews.
 */
package app.author.today.converter

import app.author.today.converter.enums.dbToPrivacyDownloads
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.converter.enums.netToDbEntityState
import app.author.today.converter.enums.netToDbPrivacyDownloads
import app.author.today.converter.enums.netToDbPrivacyWorkDisplay
import app.author.today.converter.enums.netToDbWorkFormat
import app.author.today.converter.enums.netToDbWorkInLibraryState
import app.author.today.converter.enums.netToDbWorkStatus
import app.author.today.core_shared_entities.entity.BaseWorkPreview
import app.author.today.core_shared_entities.entity.Contest
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.work.LinkedWork
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.word_details.entity.ContestDb
import app.author.today.db.databases.word_details.entity.LinkedWorkDb
import app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb
import app.author.today.db.databases.word_details.entity.WorkDetailsDb
import app.author.today.db.shared_db_entities.WorkGalleryImageDb
import app.author.today.db.shared_db_entities.toWorkGalleryImages
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.work.ChapterInfoNet
import app.author.today.net.data.api.model.work.IdWithTitle
import app.author.today.net.data.api.model.work.LinkedWorkNet
import app.author.today.net.data.api.model.work.WorkDetailsNet
import app.author.today.net.data.api.model.work.WorkGalleryImageNet
import app.author.today.net.data.api.model.work.enums.PrivacyDownloadsNet
import kotlinx.datetime.Instant

/**
 * Roles that grant edit and moderation rights no matter who wrote the work.
 */
private val staffRoles = setOf(UserRoles.ADMIN, UserRoles.MODERATOR)

/**
 * A null profile gives false. Otherwise this is true when the profile id equals any author id or
 * the profile has a staff role, and the == true turns the nullable result into a plain Boolean.
 */
private fun isAuthorOrStaff(authors: List<Author>, profile: Profile?): Boolean =
    profile?.let { authors.any { it.id == profile.id } || hasStaffRole(profile) } == true

/**
 * A null profile or a null roleSet gives false, so a guest never gets staff rights.
 */
private fun hasStaffRole(profile: Profile?): Boolean =
    profile?.roleSet?.any { staffRoles.contains(it) } == true

/**
 * A null list gives an empty list, and every chapter is tagged with the given userId so its rows
 * belong to that user.
 */
internal fun List<ChapterInfoNet>?.toChapterInfos(userId: Int) = this?.map { it.netToChapterInfoDb(userId) }.orEmpty()

/**
 * A null link stays null, and the network format is turned into its database enum.
 */
internal fun LinkedWorkNet?.toLinkedWorkDb(): LinkedWorkDb? = this?.let { LinkedWorkDb(it.id, it.title, it.format.netToDbWorkFormat()) }

/**
 * Only the id and title of each contest are kept.
 */
internal fun List<ContestDb>.toContests(): List<Contest> = map { Contest(id = it.id, title = it.title) }

/**
 * Reverse of toLinkedWorkDb: a null link stays null, and the stored format enum goes back to the
 * domain WorkFormat.
 */
internal fun LinkedWorkDb?.toLinkedWork(): LinkedWork? = this?.let { LinkedWork(it.linkedWorkId, it.title, it.format.dbToWorkFormat()) }

/**
 * Builds the analytics payload. Each author's fio is taken from the first part of the pair, so
 * hidden authors are still listed, and format is sent as the enum constant's name.
 */
internal fun WorkDetails.toWorkEventInfo(): EventManager.WorkEventInfo = EventManager.WorkEventInfo(
    workId = id,
    title = title,
    authors = authorsAndHiddenInfo.map { it.first.fio },
    genres = getGenreIds(),
    isFinished = isFinished,
    likeCount = likesCount,
    commentCount = commentsCount,
    rewardCount = rewardsCount,
    enableTTS = isTTSAvailable,
    format = format.name
)

/**
 * A null list gives an empty list, and each image keeps its id, caption, url and size unchanged.
 */
internal fun List<WorkGalleryImageNet>?.toGalleryImageDbs(): List<WorkGalleryImageDb> {
    return this?.map {
        WorkGalleryImageDb(it.id, it.caption, it.url, it.height, it.width)
    } ?: emptyList()
}

/**
 * Ids become keys. When an id appears twice, the later title replaces the earlier one, and a null
 * list gives an empty map.
 */
private fun List<IdWithTitle>?.toTitleMap(): Map<Int, String> = buildMap { this@toTitleMap?.forEach { put(it.id, it.title) } }


/**
 * Only workId and the chapter list come from the network. Library state, last read time, chapter
 * position and vote are copied from oldReaderStats, so a refresh does not lose reading progress.
 * userId comes from the argument, not from oldReaderStats.
 */
internal fun WorkDetailsNet.toReaderStatsWithChapters(userId: Int, oldReaderStats: ReaderStatsDb): ReaderStatsWithChaptersDb = ReaderStatsWithChaptersDb(
    ReaderStatsDb(
        userId = userId,
        workId = this.id,
        workInLibraryState = oldReaderStats.workInLibraryState,
        workLastUpdateTime = oldReaderStats.workLastUpdateTime,
        lastReadTime = oldReaderStats.lastReadTime,
        chapterId = oldReaderStats.chapterId,
        userLibraryId = oldReaderStats.userLibraryId,
        voteId = oldReaderStats.voteId,
        chapterTitle = oldReaderStats.chapterTitle,
        chapterProgress = oldReaderStats.chapterProgress
    ),
    this.chapters.toChapterInfos(userId)
)

/**
 * Joins the stored details with metaInfo and lookups the caller resolves. forms must hold an entry
 * whose isAny is true, because first throws NoSuchElementException when no form matches and none
 * is isAny.
 */
internal fun WorkDetailsDb.toWorkDetails(
    metaInfo: WorkMetaInfo,
    series: Series<WorkPreview>?,
    recommendations: List<WorkPreview>,
    contests: List<Contest>,
    forms: List<WorkFormEntity>,
    genres: List<CommonGenreItem>,
    profile: Profile?,
    orderMessage: String?,
    marks: Map<Int, MarkEntity>,
    giftsEnabled: Boolean,
): WorkDetails {
    // Primary authors in order, used both for the hidden-author flags and for the permission
    // checks.
    val authors = metaInfo.getPrimaryAuthors()
    // Only a real author match counts here. Staff are left out, unlike canEdit, so userIsAuthor
    // and gift rules treat moderators as readers.
    val isAuthor = profile?.let { authors.any { author -> it.id == author.id } } == true
    // Free works count as purchased, and gifts are blocked for them.
    val isFree = metaInfo.status == WorkPriceStatus.Free
    // zip stops at the shorter list, so two authors use only the first two hidden flags.
    // buyGiftAvailable is true only when gifts are on and the work is purchased, not free and not
    // the user's own. formWithChapters is false only when workForm is "story" in any letter case
    // and the format is not Audiobook. A mark id missing from marks is dropped, and isLiked is
    // true for any userLikeId other than 0.
    return WorkDetails(
        id = workId,
        title = metaInfo.title,
        authorsAndHiddenInfo = authors.zip(listOf(isAuthorHidden, isCoAuthorHidden, isSecondCoAuthorHidden)),
        coverUrl = metaInfo.coverUrl,
        form = forms.find { it.matchesMetaInfoForm(metaInfo.workForm) } ?: forms.first { it.isAny },
        series = series,
        isSeriesHidden = isSeriesHidden,
        seriesWorkNumber = metaInfo.seriesOrder,
        contests = contests,
        genres = genres,
        annotation = annotation,
        authorNotes = authorNotes,
        likesCount = metaInfo.likeCount,
        rewardsCount = metaInfo.rewardCount,
        collectionCount = metaInfo.collectionCount,
        commentsCount = metaInfo.commentCount,
        reviewCount = reviewCount,
        textLength = metaInfo.textLength,
        tags = tags,
        isOnlyAdult = adultOnly,
        isExclusive = isExclusive,
        isAtRecommended = aTRecommendation,
        isFinished = metaInfo.isFinished,
        finishDate = metaInfo.finishTime,
        isLiked = metaInfo.userLikeId != 0,
        lastModification = metaInfo.lastModificationTime,
        inLibraryState = metaInfo.inLibraryState,
        workPriceStatus = metaInfo.status,
        isPurchased = metaInfo.isPurchased || isFree,
        buyGiftAvailable = giftsEnabled && metaInfo.isPurchased && !isFree && !isAuthor,
        orderMessage = orderMessage,
        price = metaInfo.price,
        discount = metaInfo.discount,
        isDraft = metaInfo.isDraft,
        canEdit = isAuthorOrStaff(authors, profile),
        canModerate = hasStaffRole(profile),
        allowDownload = allowDownload,
        privacyDownloads = privacyDownloads.dbToPrivacyDownloads(),
        downloadErrorMessage = downloadErrorMessage,
        images = galleryImages.toWorkGalleryImages(),
        bookTrailerVideoUrl = booktrailerVideoUrl,
        rewardsEnabled = metaInfo.rewardsEnabled,
        isTTSAvailable = metaInfo.enableTTS,
        formWithChapters = !metaInfo.workForm.equals("story", true) || metaInfo.format == WorkFormat.Audiobook,
        promoFragment = promoFragment,
        userIsAuthor = isAuthor,
        recommendations = recommendations.map { it.title },
        format = metaInfo.format,
        reciter = metaInfo.reciter,
        linkedWork = linkedWork.toLinkedWork(),
        marks = metaInfo.marks.mapNotNull { marks[it] },
    )
}

/**
 * Prepares the page-specific row for storage. A blank trailer url is stored as null, a missing
 * privacy setting becomes Disable, and nullable flags default to false. Each author slot is marked
 * hidden when its id is in hiddenAuthorIds, and a null list hides no one.
 */
internal fun WorkDetailsNet.toWorkDetailsDb(userId: Int): WorkDetailsDb = WorkDetailsDb(
    userId = userId,
    workId = this.id,
    booktrailerVideoUrl = this.booktrailerVideoUrl?.takeIf { it.isNotBlank() },
    privacyDownloads = (privacyDownloads ?: PrivacyDownloadsNet.Disable).netToDbPrivacyDownloads(),
    downloadErrorMessage = downloadErrorMessage,
    linkedWork = this.linkedWork.toLinkedWorkDb(),
    chapters = this.chapters.toChapterInfos(userId),
    contests = this.contests.toTitleMap(),
    galleryImages = this.galleryImageNets.toGalleryImageDbs(),
    reviewCount = reviewCount,
    annotation = this.annotation,
    authorNotes = this.authorNotes,
    aTRecommendation = this.aTRecommendation ?: false,
    adultOnly = this.adultOnly,
    isExclusive = this.isExclusive,
    freeChapterCount = this.freeChapterCount,
    inLibraryCount = this.inLibraryCount,
    promoFragment = promoFragment,
    allowDownload = this.allowDownload ?: false,
    isSeriesHidden = isSeriesHidden ?: false,
    isAuthorHidden = hiddenAuthorIds?.contains(this.authorId) ?: false,
    isCoAuthorHidden = hiddenAuthorIds?.contains(this.coAuthorId) ?: false,
    isSecondCoAuthorHidden = hiddenAuthorIds?.contains(this.secondCoAuthorId) ?: false,
    tags = tags.orEmpty()
)

/**
 * Arguments are positional, so their order must match the WorkMetaInfoDb constructor exactly. A
 * null lastChapterProgress is stored as 0.0, now is stored as the caching time, and null marks
 * become an empty list.
 */
internal fun WorkDetailsNet.toWorkMetaInfoDb(userId: Int, now: Instant): WorkMetaInfoDb = WorkMetaInfoDb(
    userId,
    this.id,
    this.title,
    this.coverUrl,
    this.lastModificationTime,
    this.lastUpdateTime,
    this.finishTime,
    isFinished,
    this.textLength,
    this.textLengthLastRead,
    this.price,
    this.discount,
    this.workForm,
    status.netToDbWorkStatus(),
    this.authorId,
    this.authorFIO,
    this.authorUserName,
    this.originalAuthor,
    this.translator,
    this.coAuthorId,
    this.coAuthorFIO,
    this.coAuthorUserName,
    this.coAuthorConfirmed,
    this.secondCoAuthorId,
    this.secondCoAuthorFIO,
    this.secondCoAuthorUserName,
    this.secondCoAuthorConfirmed,
    this.isPurchased,
    this.userLikeId,
    this.lastReadTime,
    this.lastChapterId,
    this.lastChapterProgress ?: 0.0,
    this.likeCount,
    this.commentCount,
    this.collectionCount,
    this.rewardCount,
    this.addedToLibraryTime,
    this.inLibraryState.netToDbWorkInLibraryState(),
    privacyDisplay.netToDbPrivacyWorkDisplay(),
    state.netToDbEntityState(),
    isDraft,
    this.seriesId,
    // positive 1-based position becomes a 0-based index, anything else becomes null
    this.seriesWorkNumber?.toInt()?.takeIf { it > 0 }?.minus(1),
    this.seriesTitle,
    this.seriesNextWorkId,
    this.genreId,
    firstSubGenreId,
    secondSubGenreId,
    now,
    adultOnly,
    enableRedLine,
    enableTTS,
    rewardsEnabled,
    format.netToDbWorkFormat(),
    this.reciter,
    this.afterword,
    this.marks.orEmpty(),
    purchaseTime = purchaseTime,
    likeTime = likeTime,
    markTime = markTime
)

/**
 * Turns stored series items into previews in series order. purchased holds the ids of works the
 * user owns.
 */
internal fun List<SeriesItemPreviewDataDb>.toWorkPreviews(purchased: Set<Int>): List<BaseWorkPreview> {
    // sortedBy is stable, so items with the same seriesWorkNumber keep their input order.
    return sortedBy { it.seriesWorkNumber }.map {
        // A full preview is built when the title is not blank or at least one author is known. For
        // example, title "" with authors ["A"] still gives a WorkPreview, while title null with no
        // authors does not.
        if ((it.title.isNullOrBlank() && it.authors.isEmpty()).not()) {
            WorkPreview(
                id = it.workId,
                title = it.title.orEmpty(),
                // Only the authors' names are stored for series items.
                authors = it.authors.map { fio -> Author(0, fio, "", true) },
                coverUrl = it.coverUrl,
                discount = it.discount,
                price = it.price,
                isFinished = it.isFinished,
                isExclusive = it.isExclusive,
                isPurchased = it.workId in purchased,
                format = it.format.dbToWorkFormat(),
                status = it.status.toWorkPriceStatus()
            )
        } else {
            // With no title and no authors there is nothing to show, so only the id is kept.
            BaseWorkPreview(it.workId)
        }
    }
}
