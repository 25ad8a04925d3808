/*
 * Immutable record of one work for display, combining price, discount, up to three author names,
 * format and purchase state.
 */
package app.author.today.you_are_interested_api.entity

import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import kotlinx.datetime.Instant

/**
 * As a data class, equality and copy cover every field, including addedDate.
 */
public data class InterestingWork(
    val id: Int,
    val addedDate: Instant,
    val title: String,
    val coverUrl: String?,
    val authorFIO: String,
    val coAuthorFIO: String?,
    val secondCoAuthorFIO: String?,
    val discount: Double?,
    val price: Double?,
    val finished: Boolean,
    val outdatedInfo: Boolean,
    val isPurchased: Boolean,
    val format: WorkFormat,
    val status: WorkPriceStatus,
)
