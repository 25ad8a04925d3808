/*
 * Bundles a work's main details (title, cover, authors, dates, flags, series and format) into one
 * INFO_MAIN book-page item. As a data class, two instances are equal only when every field is
 * equal.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.work.WorkFormat
import kotlinx.datetime.Instant

/**
 * Authors, genres and contests are lists of Any?, so their element types are not checked here.
 * Only genres may be null as a whole.
 */
internal data class ItemInfoMain(
    val workId: Int,
    val title: String,
    val coverUri: String?,
    val authors: List<Any?>,
    val genres: List<Any?>?,
    val form: WorkFormEntity,
    val contests: List<Any?>,
    val finishDate: Instant?,
    val lastUpdateDate: Instant?,
    val isFinished: Boolean,
    val isExclusive: Boolean,
    val isAtRecommended: Boolean,
    val workLength: Int,
    val discount: Double,
    val series: Series<WorkPreview>?,
    val seriesWorkNumber: Int?,
    val isOnlyAdult: Boolean,
    val isTTSAvailable: Boolean,
    val promoFragment: Boolean,
    val format: WorkFormat,
    val reciter: String?
) : BookPageItem(BookPageType.INFO_MAIN)
