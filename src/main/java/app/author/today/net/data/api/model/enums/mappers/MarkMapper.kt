/*
 * Maps MarkNet to MarkEntity, copying id, title, code and unavailableMarks without change.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.net.data.api.model.enums.MarkNet

fun List<MarkNet>.toEntities(): List<MarkEntity> {
    return this.map { it.toEntity() }
}

fun MarkNet.toEntity(): MarkEntity {
    // The arguments are positional, so keep their order in step with the MarkEntity constructor.
    return MarkEntity(
        this.id,
        this.title,
        this.code,
        this.unavailableMarks,
    )
}
