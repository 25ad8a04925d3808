/*
 * Maps WorkFormatNet to WorkFormatEntity, singly or across a list, and keeps element order.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.WorkFormatEntity
import app.author.today.net.data.api.model.enums.WorkFormatNet

fun List<WorkFormatNet>.toEntities(): List<WorkFormatEntity> {
    return this.map { it.toEntity() }
}

fun WorkFormatNet.toEntity(): WorkFormatEntity {
    // The fields are passed by position, so this order must match the WorkFormatEntity parameters.
    return WorkFormatEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
