/*
 * Maps SortOrderNet to SortOrderEntity, one object or a list, copying all three fields as they
 * are.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.SortOrderEntity
import app.author.today.net.data.api.model.enums.SortOrderNet

fun List<SortOrderNet>.toEntities(): List<SortOrderEntity> {
    return this.map { it.toEntity() }
}

fun SortOrderNet.toEntity(): SortOrderEntity {
    // The arguments are positional, so their order must follow the SortOrderEntity constructor.
    return SortOrderEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
