/*
 * Maps PromoFragmentEntity to PromoFragmentDb and back, copying value, title and mobileTitle; the
 * Db form also takes an order, which the list helper fills with each item's index.
 */
package app.author.today.db.databases.enums.mappers

import app.author.today.core_shared_entities.entity.enums.PromoFragmentEntity
import app.author.today.db.databases.enums.entity.PromoFragmentDb

fun PromoFragmentEntity.toPromoFragmentDb(order: Int) =
    PromoFragmentDb(
        value = value,
        title = title,
        mobileTitle = mobileTitle,
        order = order
    )

fun List<PromoFragmentEntity>.toPromoFragmentDbList() =
    mapIndexed { index, item -> item.toPromoFragmentDb(order = index) }

fun List<PromoFragmentDb>.toPromoFragmentEntityList() =
    map { item -> item.toPromoFragmentEntity() }

/**
 * Order is not passed back to PromoFragmentEntity.
 */
fun PromoFragmentDb.toPromoFragmentEntity() =
    PromoFragmentEntity(
        value = value,
        title = title,
        mobileTitle = mobileTitle
    )
