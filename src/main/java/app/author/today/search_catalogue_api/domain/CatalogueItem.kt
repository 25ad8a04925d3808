/*
 * Holds one catalogue work as a search result item: its identity, cover, authors, pricing,
 * counters, library status, format and marks.
 */
package app.author.today.search_catalogue_api.domain

import app.author.today.core_shared_entities.entity.enums.MarkEntity

import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

/**
 * workId is -1 when no value is passed. uniqueRequestCode is the only var, so it can be set after
 * creation. Because it is a constructor property, it also counts in equals and hashCode.
 */
data class CatalogueItem(
    val workId: Int = -1,
    val title: String?,
    val coverUrl: String? = null,
    val authorsFios: List<String> = emptyList(),
    val description: String = "",
    val genres: List<Int> = emptyList(),
    val isFinished: Boolean = false,
    val price: Double? = null,
    val discount: Double? = null,
    val purchased: Boolean = false,
    val likesCount: Int = 0,
    val workLength: Int = 0,
    val viewsCount: Int = 0,
    val isExclusive: Boolean = false,
    var uniqueRequestCode: String = "",
    val inLibraryStatus: WorkLibraryStatus,
    val format: WorkFormat,
    val suspended: Boolean,
    val marks: List<MarkEntity>,
    val isLiked: Boolean
)
