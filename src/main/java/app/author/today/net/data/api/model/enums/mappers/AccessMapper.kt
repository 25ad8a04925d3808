/*
 * Maps AccessNet to AccessEntity, either one item or a whole list, copying each field unchanged.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.AccessEntity
import app.author.today.net.data.api.model.enums.AccessNet

fun List<AccessNet>.toEntities(): List<AccessEntity> {
    return this.map { it.toEntity() }
}

fun AccessNet.toEntity(): AccessEntity {
    // The arguments are positional, so their order must match the AccessEntity constructor.
    return AccessEntity(
        this.value,
        this.title,
        this.mobileTitle,
    )
}
