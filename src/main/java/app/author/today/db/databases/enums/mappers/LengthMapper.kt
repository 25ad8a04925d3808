/*
 * Maps LengthEntity to LengthDb and back; toLengthDbList sets order from list position, and the
 * reverse conversion copies value, title and mobileTitle but not order.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.LengthEntity
import app.author.today.db.databases.enums.entity.LengthDb

/**
 * The caller chooses order; the list helper passes the index.
 */
fun LengthEntity.toLengthDb(order: Int) =
    LengthDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<LengthEntity>.toLengthDbList() =
    mapIndexed { index, item ->
        item.toLengthDb(order = index)
    }

fun List<LengthDb>.toLengthEntityList() =
    map { item -> item.toLengthEntity() }

fun LengthDb.toLengthEntity() =
    LengthEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
    )
