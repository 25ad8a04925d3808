/*
 * Maps DurationEntity to DurationDb and back, copying value, title and mobileTitle; order is set
 * only on the database side.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.DurationEntity
import app.author.today.db.databases.enums.entity.DurationDb

fun DurationEntity.toDurationDb(order: Int) =
    DurationDb(
        value = value,
        title = title,
        order = order,
        mobileTitle = mobileTitle
    )

/**
 * Order is each item's index: two items give 0 and 1; an empty list stays empty.
 */
fun List<DurationEntity>.toDurationDbList() =
    this.mapIndexed { index, item ->
        item.toDurationDb(order = index)
    }

fun List<DurationDb>.toDurationEntityList() =
    this.map { item ->
        item.toDurationEntity()
    }

fun DurationDb.toDurationEntity() =
    DurationEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
    )
