/*
 * Maps DownloadNet to DownloadEntity. The list form applies the single-item mapper to each element
 * in order.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.DownloadEntity
import app.author.today.net.data.api.model.enums.DownloadNet

fun List<DownloadNet>.toEntities(): List<DownloadEntity> {
    return this.map { it.toEntity() }
}

fun DownloadNet.toEntity(): DownloadEntity {
    // Fields pass by position, so their order must match the parameters of DownloadEntity.
    return DownloadEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
