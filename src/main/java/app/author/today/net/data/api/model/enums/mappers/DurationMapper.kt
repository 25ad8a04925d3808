/*
 * Converts DurationNet to DurationEntity. An empty list yields an empty list, and element order is
 * kept.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.DurationEntity
import app.author.today.net.data.api.model.enums.DurationNet

fun List<DurationNet>.toEntities(): List<DurationEntity> {
    return this.map { it.toEntity() }
}

fun DurationNet.toEntity(): DurationEntity {
    // The value, title and mobileTitle are copied as is, by position, into the entity.
    return DurationEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
