/*
 * Gathers library status, download, edit and moderation flags, marks and hide choices into one
 * PANEL_ADDITIONAL book-page item. The hide choices are grouped in the nested HideSettings.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

/**
 * allMarks and selectedMarks are lists of Any?, so the code does not check that the selected marks
 * belong to allMarks.
 */
internal data class ItemPanelAdditional(
    val workLibraryStatus: WorkLibraryStatus,
    val downloadEnabled: Boolean,
    val downloadNonAvailableForUserMessage: String?,
    val canEdit: Boolean,
    val canModerate: Boolean,
    val downloading: Boolean,
    val format: WorkFormat,
    val allMarks: List<Any?>,
    val selectedMarks: List<Any?>,
    val marksAvailable: Boolean,
    val hideSettings: HideSettings
) : BookPageItem(BookPageType.PANEL_ADDITIONAL) {
    /**
     * Pairs the series and each author with a Boolean. hideSeries may be null, while hideByAuthors
     * cannot be null but may be empty.
     */
    data class HideSettings(
        val hideSeries: Pair<Series<WorkPreview>, Boolean>?,
        val hideByAuthors: List<Pair<Author, Boolean>>,
    )
}
