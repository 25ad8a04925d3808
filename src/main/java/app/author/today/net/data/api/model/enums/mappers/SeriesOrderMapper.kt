/*
 * Maps SeriesOrderNet to SeriesOrderEntity. The list overload calls the single mapper on each
 * element and keeps the order.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.SeriesOrderEntity
import app.author.today.net.data.api.model.enums.SeriesOrderNet

fun List<SeriesOrderNet>.toEntities(): List<SeriesOrderEntity> {
    return this.map { it.toEntity() }
}

fun SeriesOrderNet.toEntity(): SeriesOrderEntity {
    // The fields are copied unchanged and by position, so this order must match the
    // SeriesOrderEntity parameters.
    return SeriesOrderEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
