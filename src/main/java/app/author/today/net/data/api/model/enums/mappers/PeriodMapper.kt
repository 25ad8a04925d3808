/*
 * Converts PeriodNet to PeriodEntity. The list version maps each element and keeps the list's
 * order and size.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.PeriodEntity
import app.author.today.net.data.api.model.enums.PeriodNet

fun List<PeriodNet>.toEntities(): List<PeriodEntity> {
    return this.map { it.toEntity() }
}

fun PeriodNet.toEntity(): PeriodEntity {
    // The fields are copied by position in this order: value, title, mobileTitle.
    return PeriodEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
