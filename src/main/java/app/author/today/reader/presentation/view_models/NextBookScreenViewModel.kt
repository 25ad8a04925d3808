/*
 * Holds the state of the screen shown after a book: the current work's title, authors and optional
 * series with its order, like and mark state, and what to read next.
 */
package app.author.today.reader.presentation.view_models

import app.author.today.core_shared_entities.entity.enums.MarkEntity as Mark

data class NextBookScreenViewModel(
    val workId: Int,
    val currentWorkTitle: EntityWithLink<String>,
    val currentWorkAuthors: List<EntityWithLink<String>>,
    val currentWorkSeries: EntityWithLink<String>?,
    val currentWorkSeriesOrder: Int?,
    val liked: Boolean,
    val likesCount: Int,
    val likeButtonEnabled: Boolean,
    val markAsReadButtonAvailable: Boolean,
    val next: ReadNext,
    val marksAvailable: Boolean,
    val selectedMarks: List<Mark>,
    val allMarks: List<Mark>
)
