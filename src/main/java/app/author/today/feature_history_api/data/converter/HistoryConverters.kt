/*
 * Maps history items between the Room entity and the shared domain type, copying every field one
 * to one in both directions.
 */
package app.author.today.feature_history_api.data.converter

import app.author.today.core_shared_entities.entity.history.HistoryItem
import app.author.today.feature_history_api.data.model.HistoryItemDb

/**
 * Field-for-field copy.
 */
fun HistoryItemDb.toHistoryItem(): HistoryItem {
    return HistoryItem(
        userId = userId,
        workId = workId,
        title = title,
        coverUrl = coverUrl,
        authorsFIO = authorsFIO,
        lastReadingDate = lastReadingDate
    )
}

/**
 * Inverse of toHistoryItem; the pair round-trips without loss since each field maps straight
 * across.
 */
fun HistoryItem.toHistoryItemDb(): HistoryItemDb {
    return HistoryItemDb(
        userId = userId,
        workId = workId,
        title = title,
        coverUrl = coverUrl,
        authorsFIO = authorsFIO,
        lastReadingDate = lastReadingDate
    )
}
