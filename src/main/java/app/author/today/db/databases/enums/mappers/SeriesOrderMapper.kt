/*
 * Maps SeriesOrderEntity to SeriesOrderDb and back, copying value, title and mobileTitle; order,
 * set only on the Db side, comes from the argument or list index.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.SeriesOrderEntity
import app.author.today.db.databases.enums.entity.SeriesOrderDb

fun SeriesOrderEntity.toSeriesOrderDb(order: Int) =
    SeriesOrderDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<SeriesOrderEntity>.toSeriesOrderDbList() =
    mapIndexed { index, item -> item.toSeriesOrderDb(order = index) }

/**
 * Keeps input sequence; sorting by order is not done here.
 */
fun List<SeriesOrderDb>.toSeriesOrderEntityList() =
    map { item -> item.toSeriesOrderEntity() }

fun SeriesOrderDb.toSeriesOrderEntity() =
    SeriesOrderEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle
    )
