/*
 * Converts RatingPeriodNet values to RatingPeriodEntity, singly or as a list, and preserves
 * element order.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.RatingPeriodEntity
import app.author.today.net.data.api.model.enums.RatingPeriodNet

fun List<RatingPeriodNet>.toEntities(): List<RatingPeriodEntity> {
    return this.map { it.toEntity() }
}

fun RatingPeriodNet.toEntity(): RatingPeriodEntity {
    // The value, title and mobileTitle are passed positionally, so their order must match the
    // entity constructor.
    return RatingPeriodEntity(
        this.value,
        this.title,
        this.mobileTitle,
    )
}
