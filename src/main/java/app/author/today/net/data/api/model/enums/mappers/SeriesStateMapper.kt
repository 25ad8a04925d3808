/*
 * Converts SeriesStateNet to SeriesStateEntity, singly or as a list. An empty input list gives an
 * empty result.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.SeriesStateEntity
import app.author.today.net.data.api.model.enums.SeriesStateNet

fun List<SeriesStateNet>.toEntities(): List<SeriesStateEntity> {
    return this.map { it.toEntity() }
}

fun SeriesStateNet.toEntity(): SeriesStateEntity {
    // The value, title and mobileTitle are passed by position, so keep this order aligned with the
    // constructor.
    return SeriesStateEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
