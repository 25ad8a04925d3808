/*
 * Maps PeriodEntity to PeriodDb and back; the list helper numbers rows by position, storing the
 * list sequence in order.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.PeriodEntity
import app.author.today.db.databases.enums.entity.PeriodDb

fun PeriodEntity.toPeriodDb(order: Int) =
    PeriodDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<PeriodEntity>.toPeriodDbList() =
    mapIndexed { index, item ->
        item.toPeriodDb(order = index)
    }

/**
 * Output sequence equals input sequence; order is not used to sort.
 */
fun List<PeriodDb>.toPeriodEntityList() =
    map { item -> item.toPeriodEntity() }

fun PeriodDb.toPeriodEntity() = PeriodEntity(
    value = value,
    title = title,
    mobileTitle = mobileTitle,
)
