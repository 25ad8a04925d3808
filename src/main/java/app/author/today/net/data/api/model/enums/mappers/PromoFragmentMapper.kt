/*
 * Maps PromoFragmentNet to PromoFragmentEntity, either one at a time or across a list in its
 * original order.
 */
package app.author.today.net.data.api.model.enums.mappers

import app.author.today.core_shared_entities.entity.enums.PromoFragmentEntity
import app.author.today.net.data.api.model.enums.PromoFragmentNet

fun List<PromoFragmentNet>.toEntities(): List<PromoFragmentEntity> {
    return this.map { it.toEntity() }
}

fun PromoFragmentNet.toEntity(): PromoFragmentEntity {
    // The three fields go over unchanged and by position, so their order matters.
    return PromoFragmentEntity(
        this.value,
        this.title,
        this.mobileTitle
    )
}
