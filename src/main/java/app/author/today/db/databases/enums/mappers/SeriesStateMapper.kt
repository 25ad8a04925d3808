/*
 * Maps SeriesStateEntity to SeriesStateDb and back; the list form numbers items from zero by
 * position, and the single-item reverse mapping leaves order out.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.SeriesStateEntity
import app.author.today.db.databases.enums.entity.SeriesStateDb

/**
 * Order is stored as given, with no check for range or uniqueness.
 */
fun SeriesStateEntity.toSeriesStateDb(order: Int) =
    SeriesStateDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<SeriesStateEntity>.toSeriesStateDbList() =
    mapIndexed { index, item ->
        item.toSeriesStateDb(order = index)
    }

fun List<SeriesStateDb>.toSeriesStateEntityList() =
    map { item -> item.toSeriesStateEntity() }

fun SeriesStateDb.toSeriesStateEntity() =
    SeriesStateEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle
    )
