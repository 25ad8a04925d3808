package app.author.today.core_shared_entities.entity.work

import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus

/**
 * Basic work entity needed to show recommendations
 */
data class WorkRecommendationEntity(
    val id: Int,
    val title: String,
    val authors: List<Any>,
    val price: Double?,
    val discount: Double?,
    val isPurchased: Boolean,
    val isExclusive: Boolean,
    val isFinished: Boolean,
    val coverUrl: String?,
    val format: WorkFormat,
    val status: WorkPriceStatus,
)
