/*
 * Maps SortOrderEntity to SortOrderDb and back, copying value, title and mobileTitle; order is
 * written only on the database side from the item's list position.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.SortOrderEntity
import app.author.today.db.databases.enums.entity.SortOrderDb

fun SortOrderEntity.toSortOrderDb(order: Int) =
    SortOrderDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

/**
 * An empty list maps to an empty list; [x, y] gives orders 0 and 1.
 */
fun List<SortOrderEntity>.toSortOrderDbList() =
    mapIndexed { index, item ->
        item.toSortOrderDb(order = index)
    }

fun List<SortOrderDb>.toSortOrderEntityList() =
    map { item -> item.toSortOrderEntity() }

fun SortOrderDb.toSortOrderEntity() =
    SortOrderEntity(
        value = this.value,
        title = this.title,
        mobileTitle = this.mobileTitle
    )
