/*
 * Converts a work's metadata between three shapes: the network model WorkMetaInfoNet, the per-user
 * database row WorkMetaInfoDb and the domain model WorkMetaInfo. It also builds smaller records
 * from them: a history item, an analytics payload, reader statistics and a sync-queue entry. Every
 * converter except the two date helpers is a stateless extension function that copies fields one
 * by one. Enum-like fields go through direction-named helpers from converter.enums. Database rows
 * need a user id and a sync time that neither the network nor the domain model holds, so callers
 * pass them in; no state is shared between calls.
 */
package app.author.today.converter

import app.author.today.converter.enums.*
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.history.HistoryItem
import app.author.today.core_shared_entities.entity.series.Series
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.WorkToSyncDb
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.reader.ReaderStatsNet
import app.author.today.net.data.api.model.work.ChapterInfoNet
import app.author.today.net.data.api.model.work.WorkMetaInfoNet
import kotlinx.datetime.Instant

fun WorkMetaInfo.toDbEntity(userId: Int, lastSyncTime: Instant): WorkMetaInfoDb = WorkMetaInfoDb(
    userId = userId,
    workId = id,
    title = title,
    coverUrl = coverUrl,
    lastModificationTime = lastModificationTime,
    lastUpdateTime = lastUpdateTime,
    finishTime = finishTime,
    isFinished = isFinished,
    textLength = textLength,
    textLengthLastRead = textLengthLastRead,
    price = price,
    discount = discount,
    workForm = workForm,
    status = status.toWorkStatusDb(),
    authorId = authorId,
    authorFIO = authorFIO,
    authorUserName = authorUserName,
    originalAuthor = originalAuthor,
    translator = translator,
    coAuthorId = coAuthorId,
    coAuthorFIO = coAuthorFIO,
    coAuthorUserName = coAuthorUserName,
    coAuthorConfirmed = coAuthorConfirmed,
    secondCoAuthorId = secondCoAuthorId,
    secondCoAuthorFIO = secondCoAuthorFIO,
    secondCoAuthorUserName = secondCoAuthorUserName,
    secondCoAuthorConfirmed = secondCoAuthorConfirmed,
    isPurchased = isPurchased,
    userLikeId = userLikeId,
    lastReadTime = lastReadTime,
    lastChapterId = lastChapterId,
    lastChapterProgress = lastChapterProgress ?: 0.0,
    likeCount = likeCount,
    commentCount = commentCount,
    collectionCount = collectionCount,
    rewardCount = rewardCount,
    addedToLibraryTime = addedToLibraryTime,
    inLibraryState = inLibraryState.toDbWorkInLibraryState(),
    privacyDisplay = privacyDisplay.toDbPrivacyWorkDisplay(),
    state = state.toDbEntityState(),
    isDraft = isDraft,
    seriesId = series?.id,
    seriesOrder = seriesOrder,
    seriesTitle = series?.title,
    seriesNextWorkId = seriesNextWorkId,
    genreId = genreId,
    firstSubGenreId = firstSubGenreId,
    secondSubGenreId = secondSubGenreId,
    marks = marks,
    lastSyncTime = lastSyncTime,
    adultOnly = adultOnly,
    enableRedLine = enableRedLine,
    enableTTS = enableTTS,
    rewardsEnabled = rewardsEnabled,
    afterword = afterword,
    reciter = reciter,
    format = format.toDbWorkFormat(),
    purchaseTime = purchaseTime,
    likeTime = likeTime,
    markTime = markTime
)

fun WorkMetaInfoNet.netToDbEntity(userId: Int, lastSyncTime: Instant): WorkMetaInfoDb = WorkMetaInfoDb(
    userId = userId,
    workId = id,
    title = title,
    coverUrl = coverUrl,
    lastModificationTime = lastModificationTime,
    lastUpdateTime = lastUpdateTime,
    finishTime = finishTime,
    isFinished = isFinished,
    textLength = textLength,
    textLengthLastRead = textLengthLastRead,
    price = price,
    discount = discount,
    workForm = workForm,
    status = status.netToDbWorkStatus(),
    authorId = authorId,
    authorFIO = authorFIO,
    authorUserName = authorUserName,
    originalAuthor = originalAuthor,
    translator = translator,
    coAuthorId = coAuthorId,
    coAuthorFIO = coAuthorFIO,
    coAuthorUserName = coAuthorUserName,
    coAuthorConfirmed = coAuthorConfirmed,
    secondCoAuthorId = secondCoAuthorId,
    secondCoAuthorFIO = secondCoAuthorFIO,
    secondCoAuthorUserName = secondCoAuthorUserName,
    secondCoAuthorConfirmed = secondCoAuthorConfirmed,
    isPurchased = isPurchased,
    userLikeId = userLikeId,
    lastReadTime = lastReadTime,
    lastChapterId = lastChapterId,
    lastChapterProgress = lastChapterProgress ?: 0.0,
    likeCount = likeCount,
    commentCount = commentCount,
    collectionCount = collectionCount,
    rewardCount = rewardCount,
    addedToLibraryTime = addedToLibraryTime,
    inLibraryState = inLibraryState.netToDbWorkInLibraryState(),
    privacyDisplay = privacyDisplay.netToDbPrivacyWorkDisplay(),
    state = state.netToDbEntityState(),
    isDraft = isDraft,
    seriesId = seriesId,
    seriesOrder = seriesOrder,
    seriesTitle = seriesTitle,
    seriesNextWorkId = seriesNextWorkId,
    genreId = genreId,
    firstSubGenreId = firstSubGenreId,
    secondSubGenreId = secondSubGenreId,
    marks = marks ?: emptyList<Int>(),
    lastSyncTime = lastSyncTime,
    adultOnly = adultOnly,
    enableRedLine = enableRedLine,
    enableTTS = enableTTS,
    rewardsEnabled = rewardsEnabled,
    afterword = afterword,
    reciter = reciter,
    format = format.netToDbWorkFormat(),
    purchaseTime = purchaseTime,
    likeTime = likeTime,
    markTime = markTime
)

// The server's "no date" values: .NET's DateTime.MinValue and DateTime.MaxValue.
private fun minDate() = Instant.parse("0001-01-01T00:00:00Z")
private fun maxDate() = Instant.parse("9999-12-31T23:59:59.9999999Z")

/**
 * Database row to domain. finishTime becomes null when it equals either sentinel date.
 * addedToLibraryTime becomes null only for an instant of exactly -1 ms from the epoch: for
 * example, fromEpochMilliseconds(-1) gives null, 0 is kept, and a null time stays null because
 * null != -1L passes takeIf. A series with an id but no title, or a title but no id, is dropped.
 */
fun WorkMetaInfoDb.toDomain(): WorkMetaInfo = WorkMetaInfo(
    id = workId,
    title = title,
    coverUrl = coverUrl,
    lastModificationTime = lastModificationTime,
    lastUpdateTime = lastUpdateTime,
    // the min and max sentinel dates mean there is no finish time
    finishTime = finishTime?.takeIf { it != minDate() && it != maxDate() },
    isFinished = isFinished,
    textLength = textLength,
    textLengthLastRead = textLengthLastRead,
    price = price,
    discount = discount,
    workForm = workForm,
    status = status.toWorkPriceStatus(),
    authorId = authorId,
    authorFIO = authorFIO,
    authorUserName = authorUserName,
    originalAuthor = originalAuthor,
    translator = translator,
    coAuthorId = coAuthorId,
    coAuthorFIO = coAuthorFIO,
    coAuthorUserName = coAuthorUserName,
    coAuthorConfirmed = coAuthorConfirmed,
    secondCoAuthorId = secondCoAuthorId,
    secondCoAuthorFIO = secondCoAuthorFIO,
    secondCoAuthorUserName = secondCoAuthorUserName,
    secondCoAuthorConfirmed = secondCoAuthorConfirmed,
    isPurchased = isPurchased,
    userLikeId = userLikeId,
    lastReadTime = lastReadTime,
    lastChapterId = lastChapterId,
    lastChapterProgress = lastChapterProgress,
    likeCount = likeCount,
    commentCount = commentCount,
    collectionCount = collectionCount,
    rewardCount = rewardCount,
    inLibraryState = inLibraryState.dbToWorkLibraryStatus(),
    // a time of -1 marks a work that was never added to the library
    addedToLibraryTime = addedToLibraryTime.takeIf { it?.toEpochMilliseconds() != -1L },
    series = if (seriesId != null && seriesTitle != null) {
        // The enclosing condition has already checked both values, so these assertions only
        // restate it; if either read came back null here, construction would throw
        // NullPointerException instead of falling to the else branch.
        Series(seriesId!!, seriesTitle!!)
    } else null,
    seriesOrder = seriesOrder,
    seriesNextWorkId = seriesNextWorkId,
    genreId = genreId,
    firstSubGenreId = firstSubGenreId,
    secondSubGenreId = secondSubGenreId,
    isDraft = isDraft,
    adultOnly = adultOnly,
    enableRedLine = enableRedLine,
    enableTTS = enableTTS,
    rewardsEnabled = rewardsEnabled,
    afterword = afterword,
    format = format.dbToWorkFormat(),
    reciter = reciter,
    state = state.dbToEntityState(),
    privacyDisplay = privacyDisplay.dbToPrivacyWorkDisplay(),
    marks = marks,
    purchaseTime = purchaseTime,
    likeTime = likeTime,
    markTime = markTime
)

fun WorkMetaInfoNet.netToDomain(): WorkMetaInfo = WorkMetaInfo(
    id = id,
    title = title,
    coverUrl = coverUrl,
    lastModificationTime = lastModificationTime,
    lastUpdateTime = lastUpdateTime,
    finishTime = finishTime,
    isFinished = isFinished,
    textLength = textLength,
    textLengthLastRead = textLengthLastRead,
    price = price,
    discount = discount,
    workForm = workForm,
    status = status.netToWorkPriceStatus(),
    authorId = authorId,
    authorFIO = authorFIO,
    authorUserName = authorUserName,
    originalAuthor = originalAuthor,
    translator = translator,
    coAuthorId = coAuthorId,
    coAuthorFIO = coAuthorFIO,
    coAuthorUserName = coAuthorUserName,
    coAuthorConfirmed = coAuthorConfirmed,
    secondCoAuthorId = secondCoAuthorId,
    secondCoAuthorFIO = secondCoAuthorFIO,
    secondCoAuthorUserName = secondCoAuthorUserName,
    secondCoAuthorConfirmed = secondCoAuthorConfirmed,
    isPurchased = isPurchased,
    userLikeId = userLikeId,
    lastReadTime = lastReadTime,
    lastChapterId = lastChapterId,
    lastChapterProgress = lastChapterProgress,
    likeCount = likeCount,
    commentCount = commentCount,
    collectionCount = collectionCount,
    rewardCount = rewardCount,
    inLibraryState = inLibraryState.netToWorkLibraryStatus(),
    addedToLibraryTime = addedToLibraryTime,
    series = if (seriesId != null && seriesTitle != null) {
        Series(seriesId!!, seriesTitle!!)
    } else null,
    seriesOrder = seriesOrder,
    seriesNextWorkId = seriesNextWorkId,
    genreId = genreId,
    firstSubGenreId = firstSubGenreId,
    secondSubGenreId = secondSubGenreId,
    isDraft = isDraft,
    adultOnly = adultOnly,
    enableRedLine = enableRedLine,
    enableTTS = enableTTS,
    rewardsEnabled = rewardsEnabled,
    afterword = afterword,
    format = format.netToWorkFormat(),
    reciter = reciter,
    state = state.netToEntityState(),
    marks = marks ?: emptyList(),
    privacyDisplay = privacyDisplay.netToPrivacyWorkDisplay(),
    purchaseTime = purchaseTime,
    likeTime = likeTime,
    markTime = markTime
)

/**
 * Builds the analytics payload. Only the primary authors' names are listed, and the genres are
 * the work's genre and subgenre ids. The format is sent as its enum constant name.
 */
fun WorkMetaInfo.toWorkEventInfo(): EventManager.WorkEventInfo = EventManager.WorkEventInfo(
    workId = id,
    title = title,
    authors = getPrimaryAuthors().map(Author::fio),
    genres = listOfNotNull(genreId, firstSubGenreId, secondSubGenreId),
    isFinished = isFinished,
    likeCount = likeCount,
    commentCount = commentCount,
    rewardCount = rewardCount,
    enableTTS = enableTTS,
    format = format.name
)

/**
 * Builds a history entry from a network work. The primary author names are joined with
 * joinToString's default ", ", so authors "A" and "B" give "A, B", and no authors give an empty
 * string. lastReadingDate is set to the caller's lastSyncTime, not to the work's own lastReadTime.
 */
fun WorkMetaInfoNet.toHistory(userId: Int, lastSyncTime: Instant): HistoryItem = HistoryItem(
    workId = id,
    userId = userId,
    title = title,
    coverUrl = coverUrl,
    authorsFIO = getPrimaryAuthorsFromNet().joinToString { it.fio },
    lastReadingDate = lastSyncTime
)

/**
 * Database row back to the network model. The sentinel finish dates and the raw addedToLibraryTime
 * go out exactly as stored. The genre ids and the format are not passed to this constructor. marks
 * is passed through filterIsInstance, so only elements that are Int remain and the result is typed
 * List<Int>.
 */
fun WorkMetaInfoDb.toNet(): WorkMetaInfoNet = WorkMetaInfoNet(
    id = workId,
    title = title,
    coverUrl = coverUrl,
    lastModificationTime = lastModificationTime,
    lastUpdateTime = lastUpdateTime,
    finishTime = finishTime,
    isFinished = isFinished,
    textLength = textLength,
    textLengthLastRead = textLengthLastRead,
    price = price,
    discount = discount,
    workForm = workForm,
    status = status.dbToNetWorkStatus(),
    authorId = authorId,
    authorFIO = authorFIO,
    authorUserName = authorUserName,
    originalAuthor = originalAuthor,
    translator = translator,
    coAuthorId = coAuthorId,
    coAuthorFIO = coAuthorFIO,
    coAuthorUserName = coAuthorUserName,
    coAuthorConfirmed = coAuthorConfirmed,
    secondCoAuthorId = secondCoAuthorId,
    secondCoAuthorFIO = secondCoAuthorFIO,
    secondCoAuthorUserName = secondCoAuthorUserName,
    secondCoAuthorConfirmed = secondCoAuthorConfirmed,
    isPurchased = isPurchased,
    userLikeId = userLikeId,
    lastReadTime = lastReadTime,
    lastChapterId = lastChapterId,
    lastChapterProgress = lastChapterProgress,
    likeCount = likeCount,
    commentCount = commentCount,
    collectionCount = collectionCount,
    rewardCount = rewardCount,
    inLibraryState = inLibraryState.dbToNetWorkInLibraryState(),
    addedToLibraryTime = addedToLibraryTime,
    privacyDisplay = privacyDisplay.dbToNetPrivacyWorkDisplay(),
    state = state.dbToNetEntityState(),
    seriesId = seriesId,
    seriesOrder = seriesOrder,
    seriesTitle = seriesTitle,
    seriesNextWorkId = seriesNextWorkId,
    isDraft = isDraft,
    adultOnly = adultOnly,
    enableRedLine = enableRedLine,
    enableTTS = enableTTS,
    rewardsEnabled = rewardsEnabled,
    afterword = afterword,
    reciter = reciter,
    marks = marks.filterIsInstance<Int>(),
    purchaseTime = purchaseTime,
    likeTime = likeTime,
    markTime = markTime
)

/**
 * When lastChapterId is null the first chapter is used as the reading position, so chapters must
 * then be non-empty; first() throws NoSuchElementException on an empty list. The modification date
 * sent is lastUpdateTime, and the read time is lastReadTime.
 */
fun WorkMetaInfoDb.toReaderStats(chapters: List<ChapterInfoNet>): ReaderStatsNet = ReaderStatsNet(
    workId = workId,
    workLastUpdateTime = lastUpdateTime,
    chapterId = lastChapterId ?: chapters.first().id,
    chapterProgress = lastChapterProgress,
    lastReadTime = lastReadTime,
    chapters = chapters,
    voteId = userLikeId,
    workInLibraryState = inLibraryState.dbToNetWorkInLibraryState()
)

/**
 * Keeps only the row's user id, work id and lastUpdateTime, plus the caller's toDelete flag. The
 * sync-queue entry therefore carries no reading progress or library state; those stay in the
 * WorkMetaInfoDb row itself.
 */
fun WorkMetaInfoDb.toWorkToSync(toDelete: Boolean): WorkToSyncDb = WorkToSyncDb(
    userId = userId,
    workId = workId,
    lastUpdateTime = lastUpdateTime,
    toDelete = toDelete
)
