/*
 * Converts WorkStateNet to WorkStateEntity, one at a time or as a list, without altering any
 * field.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.WorkStateEntity
import app.author.today.net.data.api.model.enums.WorkStateNet

fun List<WorkStateNet>.toEntities(): List<WorkStateEntity> {
    return this.map { it.toEntity() }
}

fun WorkStateNet.toEntity(): WorkStateEntity {
    // The arguments are positional, so keep value, title and mobileTitle in constructor order.
    return WorkStateEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
