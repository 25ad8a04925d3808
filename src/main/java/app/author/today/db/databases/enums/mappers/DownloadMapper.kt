/*
 * Maps DownloadEntity to DownloadDb and back; the list form stamps each row with its zero-based
 * position as order, and reading back drops that order.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.DownloadEntity
import app.author.today.db.databases.enums.entity.DownloadDb

fun DownloadEntity.toDownloadDb(order: Int) =
    DownloadDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<DownloadEntity>.toDownloadDbList() =
    mapIndexed { index, item ->
        item.toDownloadDb(order = index)
    }

/**
 * Keeps the incoming list's sequence as given; it does not sort by order.
 */
fun List<DownloadDb>.toDownloadEntityList() =
    map { item -> item.toDownloadEntity() }

fun DownloadDb.toDownloadEntity() =
    DownloadEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
    )
