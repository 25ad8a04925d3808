/*
 * Maps "you are interested" works between three shapes. A stored work meta row or a network work
 * meta response becomes an InterestingWorkDb row, tagged with a user id and two caller-supplied
 * timestamps. That row is later turned into the InterestingWork entity returned to callers. On
 * that read path, an outdated-cache check decides whether prices are shown.
 */
package app.author.today.you_are_interested_impl.data

import app.author.today.converter.toWorkPriceStatus
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.converter.enums.netToDbWorkFormat
import app.author.today.converter.enums.netToDbWorkStatus
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.net.data.api.model.work.WorkMetaInfoNet
import app.author.today.you_are_interested_api.entity.InterestingWork
import app.author.today.you_are_interested_impl.data.db.InterestingWorkDb
import kotlinx.datetime.Instant

/**
 * isPurchased is not part of the stored row and must come from the caller.
 */
internal fun InterestingWorkDb.toInterestingWork(
    outdatedCheck: OutdatedCacheCheck,
    isPurchased: Boolean,
    now: Instant,
): InterestingWork {
    // This one flag both hides the prices and is exposed as outdatedInfo. A fresh row with price
    // 150.0 keeps 150.0, a fresh row with 0.0 gets null, and any outdated row gets null with
    // outdatedInfo true.
    val isOutdated = outdatedCheck.isOutdated(updatedDate, now)
    // Prices from an outdated cache, or non-positive ones, are not shown
    return InterestingWork(
        id = workId,
        addedDate = addedDate,
        title = title,
        coverUrl = coverUrl,
        authorFIO = authorFIO,
        coAuthorFIO = coAuthorFIO,
        secondCoAuthorFIO = secondCoAuthorFIO,
        discount = if (discount == null || !(discount!! > 0.0) || isOutdated) null else discount,
        price = if (price == null || !(price!! > 0.0) || isOutdated) null else price,
        finished = finished,
        outdatedInfo = isOutdated,
        isPurchased = isPurchased,
        format = format.dbToWorkFormat(),
        status = status.toWorkPriceStatus()
    )
}

/**
 * Format and status already have database types here, so they are copied unchanged. updatedDate
 * and addedDate come from the caller, not from the meta row.
 */
internal fun WorkMetaInfoDb.dbMetaToInterestingDb(
    userId: Int,
    updatedDate: Instant,
    addedDate: Instant
): InterestingWorkDb = InterestingWorkDb(
    userId = userId,
    workId = workId,
    updatedDate = updatedDate,
    addedDate = addedDate,
    title = title,
    coverUrl = coverUrl,
    authorFIO = authorFIO,
    coAuthorFIO = coAuthorFIO,
    secondCoAuthorFIO = secondCoAuthorFIO,
    discount = discount,
    price = price,
    finished = isFinished,
    format = format,
    status = status
)

/**
 * Unlike the stored-meta mapper, format and status must be converted from network types, and the
 * work id comes from id.
 */
internal fun WorkMetaInfoNet.netMetaToInterestingDb(
    userId: Int,
    updatedDate: Instant,
    addedDate: Instant
): InterestingWorkDb = InterestingWorkDb(
    userId = userId,
    workId = id,
    updatedDate = updatedDate,
    addedDate = addedDate,
    title = title,
    coverUrl = coverUrl,
    authorFIO = authorFIO,
    coAuthorFIO = coAuthorFIO,
    secondCoAuthorFIO = secondCoAuthorFIO,
    discount = discount,
    price = price,
    finished = isFinished,
    format = format.netToDbWorkFormat(),
    status = status.netToDbWorkStatus()
)
