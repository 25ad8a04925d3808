/*
 * Converts series data between forms: toSeries builds a domain Series from network work details,
 * and the other two functions produce a SeriesDb row and one SeriesItemPreviewDataDb row per
 * preview.
 */
package app.author.today.book_page_impl.converter

import app.author.today.converter.enums.toDbWorkFormat
import app.author.today.converter.toWorkStatusDb
import app.author.today.core_shared_entities.entity.BaseWorkPreview
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.db.databases.word_details.entity.SeriesDb
import app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb
import app.author.today.net.data.api.model.work.WorkDetailsNet

fun WorkDetailsNet.toSeries(): Series<BaseWorkPreview>? {
    // Local copies let the compiler smart-cast these values to non-null after the check.
    val seriesTitle = this.seriesTitle
    val seriesWorkIds = this.seriesWorkIds
    val seriesId = this.seriesId
    // Any missing title, work id list or series id yields null; an empty id list still gives a
    // series with no previews.
    return if (seriesTitle == null || seriesWorkIds == null || seriesId == null) null
    else Series(
        id = seriesId,
        title = seriesTitle,
        previews = this.seriesWorkIds?.map { id -> BaseWorkPreview(id) } ?: listOf()
    )
}

/**
 * The row takes the passed seriesId rather than the Series' own id.
 */
fun Series<*>.toSeriesDb(
    userId: Int,
    seriesId: Int
): SeriesDb = SeriesDb(
    userId,
    seriesId,
    title
)

fun Series<out BaseWorkPreview>.toSeriesItemDataList(
    userId: Int,
    seriesId: Int
): List<SeriesItemPreviewDataDb> {
    // Numbers works from 1 in list order, so the third preview gets 3.
    return previews.mapIndexed { index, work ->
        val workNumber = index + 1
        // A preview that is not a WorkPreview keeps only its id, with empty authors, null texts,
        // Free status, false flags and WorkFormat.Any.
        val seriesWork = work as? WorkPreview

        SeriesItemPreviewDataDb(
            userId = userId,
            seriesId = seriesId,
            workId = work.id,
            seriesWorkNumber = workNumber,
            authors = seriesWork?.authors?.map { it.fio } ?: listOf(),
            title = seriesWork?.title,
            coverUrl = seriesWork?.coverUrl,
            status = (seriesWork?.status ?: WorkPriceStatus.Free).toWorkStatusDb(),
            isFinished = seriesWork?.isFinished ?: false,
            isExclusive = seriesWork?.isExclusive ?: false,
            discount = seriesWork?.discount,
            format = (seriesWork?.format ?: WorkFormat.Any).toDbWorkFormat(),
            price = seriesWork?.price
        )
    }
}
