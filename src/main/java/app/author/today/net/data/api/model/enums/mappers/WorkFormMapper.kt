/*
 * Converts WorkFormNet to WorkFormEntity. The list form maps each element and keeps order and
 * size.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.net.data.api.model.enums.WorkFormNet

fun List<WorkFormNet>.toEntities(): List<WorkFormEntity> {
    return this.map { it.toEntity() }
}

fun WorkFormNet.toEntity(): WorkFormEntity {
    // The value, title and mobileTitle are copied unchanged, by position, into the entity.
    return WorkFormEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
