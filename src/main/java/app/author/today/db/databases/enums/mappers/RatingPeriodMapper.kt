/*
 * Maps RatingPeriodEntity to RatingPeriodDb and back; writing a list assigns orders 0 to n-1 by
 * position, and reading copies value, title and mobileTitle without order.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.RatingPeriodEntity
import app.author.today.db.databases.enums.entity.RatingPeriodDb

fun RatingPeriodEntity.toRatingPeriodDb(order: Int) =
    RatingPeriodDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order,
    )

/**
 * For three periods the orders are 0, 1 and 2; duplicates get separate indexes.
 */
fun List<RatingPeriodEntity>.toRatingPeriodDbList() =
    mapIndexed { index, entity ->
        entity.toRatingPeriodDb(order = index)
    }

fun List<RatingPeriodDb>.toRatingPeriodEntityList() =
    map { entity -> entity.toRatingPeriodEntity() }

fun RatingPeriodDb.toRatingPeriodEntity() =
    RatingPeriodEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
    )
