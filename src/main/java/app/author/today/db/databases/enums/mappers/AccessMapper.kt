/*
 * Converts AccessEntity values to AccessDb rows and back, copying value, title and mobileTitle;
 * order is set only when building AccessDb.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.AccessEntity
import app.author.today.db.databases.enums.entity.AccessDb

fun AccessEntity.toAccessDb(order: Int) =
    AccessDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

/**
 * Order is the list index, so [a, b, c] becomes orders 0, 1, 2.
 */
fun List<AccessEntity>.toAccessDbList() =
    mapIndexed { index, item ->
        item.toAccessDb(order = index)
    }

fun List<AccessDb>.toAccessEntityList() =
    map { item ->
        item.toAccessEntity()
    }

fun AccessDb.toAccessEntity() =
    AccessEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle
    )
