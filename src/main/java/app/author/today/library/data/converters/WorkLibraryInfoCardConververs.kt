/*
 * Two mappers build the library-screen WorkLibraryInfo, one from the domain WorkMetaInfo and one
 * from the database row WorkMetaInfoDb. The caller supplies the sync status, the read percent and
 * a lookup from mark id to MarkEntity. The database variant also converts raw columns into enums
 * through the converter functions and builds a Series from two nullable columns.
 */
package app.author.today.library.data.converters

import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.converter.enums.dbToWorkLibraryStatus
import app.author.today.converter.toAuthors
import app.author.today.converter.toAuthorsFromDb
import app.author.today.converter.toWorkPriceStatus
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.series.Series
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.library.domain.entity.SyncStatus
import app.author.today.library.domain.entity.WorkLibraryInfo

/**
 * Marks keep the order of this.marks and drop ids that are absent from the map. For example, ids
 * [1, 2, 3] with a map holding only 1 and 3 give [mark1, mark3]. isLiked is true for any non-zero
 * userLikeId, and workForm is lowercased.
 */
fun WorkMetaInfo.toWorkLibraryInfo(
    syncState: SyncStatus,
    readPercent: Double,
    marks: Map<Int, MarkEntity>
): WorkLibraryInfo = WorkLibraryInfo(
    workId = id,
    title = title,
    coverUrl = coverUrl,
    authors = this.toAuthors(),
    isFinished = isFinished,
    finishTime = finishTime,
    readPercent = readPercent,
    length = textLength,
    textLengthLastRead = textLengthLastRead,
    price = price,
    discount = discount,
    workForm = workForm.lowercase(),
    status = status,
    isPurchased = isPurchased,
    isLiked = userLikeId != 0,
    inLibraryState = inLibraryState,
    marks = marks.let { marksMap ->
        this.marks.mapNotNull { marksMap[it] }
    },
    syncStatus = syncState,
    lastReadTime = lastReadTime,
    lastModificationTime = lastModificationTime,
    addedToLibraryTime = addedToLibraryTime,
    likeTime = likeTime,
    purchaseTime = purchaseTime,
    markTime = markTime,
    genreId = genreId,
    firstSubGenreId = firstSubGenreId,
    secondSubGenreId = secondSubGenreId,
    format = format,
    series = series,
    seriesOrder = seriesOrder
)

/**
 * Matches toWorkLibraryInfo field by field, except that authors, status, inLibraryState and format
 * come from the database converters, and series is built from two columns.
 */
fun WorkMetaInfoDb.toWorkLibraryInfoFromDb(
    syncState: SyncStatus,
    readPercent: Double,
    marks: Map<Int, MarkEntity>
): WorkLibraryInfo = WorkLibraryInfo(
    workId = workId,
    title = title,
    coverUrl = coverUrl,
    authors = this.toAuthorsFromDb(),
    isFinished = isFinished,
    finishTime = finishTime,
    readPercent = readPercent,
    length = textLength,
    textLengthLastRead = textLengthLastRead,
    price = price,
    discount = discount,
    workForm = workForm.lowercase(),
    status = this.status.toWorkPriceStatus(),
    isPurchased = isPurchased,
    isLiked = userLikeId != 0,
    inLibraryState = inLibraryState.dbToWorkLibraryStatus(),
    marks = marks.let { marksMap ->
        this.marks.mapNotNull { marksMap[it] }
    },
    syncStatus = syncState,
    lastReadTime = lastReadTime,
    lastModificationTime = lastModificationTime,
    addedToLibraryTime = addedToLibraryTime,
    likeTime = likeTime,
    purchaseTime = purchaseTime,
    markTime = markTime,
    genreId = genreId,
    firstSubGenreId = firstSubGenreId,
    secondSubGenreId = secondSubGenreId,
    format = format.dbToWorkFormat(),
    series = if (seriesId != null && seriesTitle != null) {
        // A series is produced only when both id and title are present, so a row with just one of
        // them gets no series.
        Series(id = seriesId!!, title = seriesTitle!!)
    } else {
        null
    },
    seriesOrder = seriesOrder
)
