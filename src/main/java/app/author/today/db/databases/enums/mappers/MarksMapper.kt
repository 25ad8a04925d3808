/*
 * Maps MarkEntity to MarkDb and back, copying id, title and code, carrying unavailableMarkIds as
 * unavailableMarks, with order set only on the database side.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.db.databases.enums.entity.MarkDb

fun MarkEntity.toMarkDb(order: Int) =
    MarkDb(
        id = id,
        title = title,
        code = code,
        order = order,
        unavailableMarks = unavailableMarkIds
    )

fun List<MarkEntity>.toMarkDbList() =
    mapIndexed { index, item ->
        item.toMarkDb(order = index)
    }

fun List<MarkDb>.toMarkEntityList() =
    map { item -> item.toMarkEntity() }

/**
 * Order is not read back, so sequence comes from the input list.
 */
fun MarkDb.toMarkEntity() =
    MarkEntity(
        id = id,
        title = title,
        code = code,
        unavailableMarkIds = unavailableMarks
    )
