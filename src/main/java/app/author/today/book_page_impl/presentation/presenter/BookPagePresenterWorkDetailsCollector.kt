/*
 * Handles each WorkDetails value from a flow and rebuilds the book page from it. A null value only
 * sets presenter.detailsHandled to true. A non-null value is passed to updateWorkDetails, and then
 * the marks, the series reload, and the recommendations and series states are worked out. These
 * are combined into either an OnContent state or an access-denied OnError state. The
 * detailsHandled object also serves as the lock around the first step, and it is set to true again
 * only after every update has been made.
 */
package app.author.today.book_page_impl.presentation.presenter

import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.widgets.layout.ErrorState
import kotlinx.coroutines.flow.FlowCollector

internal class BookPagePresenterWorkDetailsCollector(
    private val presenter: BookPagePresenter
) : FlowCollector<WorkDetails?> {

    override suspend fun emit(value: WorkDetails?) {
        // Both the null case and the updateWorkDetails call run under the detailsHandled monitor,
        // so they cannot interleave with another holder of that lock.
        synchronized(presenter.detailsHandled) {
            if (value == null) {
                presenter.detailsHandled.value = true
            } else {
                presenter.updateWorkDetails(value)
            }
        }
        // A null value stops here, with detailsHandled already true and no page state changed.
        if (value == null) {
            return
        }

        // allMarks is fetched only while it is uninitialized, but marksAvailable is recomputed for
        // every value.
        if (!presenter.isAllMarksInitialized()) {
            presenter.allMarks = presenter.getMarks()
        }
        presenter.marksAvailable = presenter.workMarksAvailable()

        // Reload the series when its works changed, or when the series state holds an error
        if (presenter.isCurrentWorkDetailsInitialized()) {
            val currentIds = presenter.currentWorkDetails.series?.works?.map { it.id }?.toIntArray()
            val newIds = value.series?.works?.map { it.id }?.toIntArray()
            // contentEquals compares the arrays element by element and is also true when both are
            // null. For example, ids [3,5] against [3,5] skip the reload unless the series state
            // holds an error, while [3,5] against [3,6] reload.
            if (currentIds contentEquals newIds) {
                val seriesState = presenter.seriesState
                if (seriesState is BookPage.SeriesState.OnSeries && seriesState.error != null) {
                    presenter.loadSeries()
                }
            } else {
                presenter.loadSeries()
            }
        }

        // A non-empty list becomes OnContent with the current authorization flag and no error, and
        // an empty one becomes Empty.
        presenter.recommendationsState = if (value.recommendations.isNotEmpty()) {
            BookPage.RecommendationsState.OnContent(
                value.recommendations,
                presenter.authorizationManager.isAuthorized(),
                null
            )
        } else {
            BookPage.RecommendationsState.Empty
        }

        // An existing OnSeries keeps its expanded flag and error for the new series. Otherwise the
        // series starts collapsed with no error.
        presenter.seriesState = if (value.series != null) {
            val seriesState = presenter.seriesState
            if (seriesState is BookPage.SeriesState.OnSeries) {
                BookPage.SeriesState.OnSeries(seriesState.isExpanded, value.series!!, seriesState.error)
            } else {
                BookPage.SeriesState.OnSeries(false, value.series!!, null)
            }
        } else {
            BookPage.SeriesState.Empty
        }

        // This checks the stored currentWorkDetails, not value, and lastAction is cleared before
        // the view is told.
        if (presenter.currentWorkDetails.isHidden) {
            presenter.lastAction = null
            presenter.viewState.onWorkHidden()
        }

        // OnContent reads the presenter fields assigned above, so those assignments must come
        // first.
        if (presenter.checkWorkForRestrictions(value)) {
            presenter.updateState(
                BookPage.State.OnContent(
                    presenter.currentWorkDetails,
                    presenter.commentsState,
                    presenter.seriesState,
                    presenter.recommendationsState,
                    presenter.marksAvailable,
                    presenter.allMarks,
                    presenter.isOwnWork
                )
            )
            // The flag is cleared after the call, so onContentLoaded fires only once until the
            // flag is set again.
            if (presenter.notifyOnContentLoaded) {
                presenter.viewState.onContentLoaded()
                presenter.notifyOnContentLoaded = false
            }
        } else {
            // A restricted work shows the work_access_denied string with the AccessError type.
            presenter.updateState(
                BookPage.State.OnError(
                    presenter.resourceProvider.getString(R.string.work_access_denied),
                    false,
                    emptyList(),
                    ErrorState.ErrorType.AccessError
                )
            )
        }

        // Completion is flagged only after every state update, under the same lock.
        synchronized(presenter.detailsHandled) {
            presenter.detailsHandled.value = true
        }
    }
}
