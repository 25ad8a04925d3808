/*
 * Maps WorkFormEntity to WorkFormDb and back, copying value, title and mobileTitle, with a
 * position-based order added when writing a list.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.db.databases.enums.entity.WorkFormDb

fun WorkFormEntity.toWorkFormDb(order: Int) =
    WorkFormDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<WorkFormEntity>.toWorkFormDbList() =
    mapIndexed { index, item -> item.toWorkFormDb(order = index) }

/**
 * Result keeps the input sequence; order is neither read nor used to sort.
 */
fun List<WorkFormDb>.toWorkFormEntityList() =
    map { item -> item.toWorkFormEntity() }

fun WorkFormDb.toWorkFormEntity() =
    WorkFormEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle
    )
