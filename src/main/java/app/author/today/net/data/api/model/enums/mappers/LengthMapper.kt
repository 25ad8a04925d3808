/*
 * Turns LengthNet objects, singly or in lists, into LengthEntity objects with the same three
 * fields.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.LengthEntity
import app.author.today.net.data.api.model.enums.LengthNet

fun List<LengthNet>.toEntities(): List<LengthEntity> {
    return this.map { it.toEntity() }
}

fun LengthNet.toEntity(): LengthEntity {
    // The argument order must follow the LengthEntity constructor, since nothing is named.
    return LengthEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
