/*
 * Maps WorkFormatEntity to WorkFormatDb and back; toWorkFormatDbList gives each item its
 * zero-based index as order, and the reverse path copies only value, title and mobileTitle.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.WorkFormatEntity
import app.author.today.db.databases.enums.entity.WorkFormatDb

/**
 * A direct call can pass any order value, unlike the list helper.
 */
fun WorkFormatEntity.toWorkFormatDb(order: Int) =
    WorkFormatDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<WorkFormatEntity>.toWorkFormatDbList() =
    mapIndexed { index, item ->
        item.toWorkFormatDb(order = index)
    }

fun List<WorkFormatDb>.toWorkFormatEntityList() =
    map { item -> item.toWorkFormatEntity() }

fun WorkFormatDb.toWorkFormatEntity() =
    WorkFormatEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle
    )
