/*
 * Maps WorkStateEntity to WorkStateDb and back, copying value, title and mobileTitle; order is set
 * only on the Db side.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.WorkStateEntity
import app.author.today.db.databases.enums.entity.WorkStateDb

fun WorkStateEntity.toWorkStateDb(order: Int) =
    WorkStateDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

/**
 * Order is the zero-based index: the fourth item gets 3.
 */
fun List<WorkStateEntity>.toWorkStateDbList() =
    mapIndexed { index, item ->
        item.toWorkStateDb(order = index)
    }

fun List<WorkStateDb>.toWorkStateEntityList() =
    map { item -> item.toWorkStateEntity() }

/**
 * Order from WorkStateDb is not carried over.
 */
fun WorkStateDb.toWorkStateEntity() =
    WorkStateEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle
    )
