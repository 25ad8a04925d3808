/*
 * Binds the series row of the book page. The row is an expandable button whose child is a carousel
 * of works. On each bind it sends expand, item click, long tap and retry to the shared
 * BookPageEventHandler. It also sets the button count from the series previews and turns the
 * series state into the carousel's State. Works that are WorkPreview become full data items, and
 * any other preview becomes a placeholder that carries only its id.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View
import androidx.annotation.IdRes
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonSeries
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.widgets.work_carousel.WorkSimpleCarouselView

internal class ButtonSeriesViewHolder(
    private val containerView: View,
    private val eventHandler: BookPageEventHandler,
    seriesView: WorkSimpleCarouselView,
    @IdRes childViewId: Int
) : ExpandableButtonViewHolder<WorkSimpleCarouselView>(containerView, seriesView) {

    init {
        // The base class init runs before this one, so the carousel is already inside the
        // expandable layout when it gets the id passed in by the caller.
        seriesView.id = childViewId
    }

    override fun onBindItem(bookPageItem: BookPageItem) {
        // Must run first: the base bind sets the row's toggle click, syncs the arrow with the
        // layout's state and sets the divider.
        super.onBindItem(bookPageItem)
        // Set again on every bind. Only expansion is reported here; no collapse listener is set.
        setOnExpandListener { eventHandler.handleEvent(BookPageEvent.OnSeriesExpand) }
        (bookPageItem as? ItemButtonSeries)?.also { itemButtonSeries ->
            setButtonTitle(itemContext.getString(R.string.u))

            // Null when the state is not OnSeries, which hides the subtitle; a series with 4
            // previews shows "4".
            setButtonCount(
                (itemButtonSeries.state as? BookPage.SeriesState.OnSeries)?.series?.previews?.size
            )
            // The second callback argument is ignored, so only the work id reaches the event.
            childView.onItemClicked = { workId, _ ->
                eventHandler.handleEvent(BookPageEvent.OnSeriesItemClicked(workId))
            }
            childView.onItemLongTap = { workId, isSelected, format ->
                eventHandler.handleEvent(
                    BookPageEvent.OnSeriesItemLongTap(
                        workId,
                        isSelected,
                        format
                    )
                )
            }
            childView.retryHandler = {
                eventHandler.handleEvent(BookPageEvent.OnSeriesRetryButtonClicked)
            }
            // The whole carousel state is replaced on each bind rather than patched.
            childView.state = (
                when (itemButtonSeries.state) {
                    is BookPage.SeriesState.OnSeries -> WorkSimpleCarouselView.State(
                        currentWorkId = itemButtonSeries.currentWorkId,
                        loading = (itemButtonSeries.state as BookPage.SeriesState.OnSeries).loading,
                        items = (itemButtonSeries.state as BookPage.SeriesState.OnSeries).series.previews.map {
                            // For example, a list of WorkPreview, other, WorkPreview yields
                            // DataItem, Placeholder, DataItem in the same order.
                            when (it) {
                                is WorkPreview -> WorkSimpleCarouselView.Item.DataItem(
                                    id = it.id,
                                    title = it.title,
                                    authors = it.authors.joinToString { author -> author.fio },
                                    price = it.price,
                                    discount = it.discount,
                                    isPurchased = it.isPurchased,
                                    isFinished = it.isFinished,
                                    isExclusive = it.isExclusive,
                                    coverUrl = it.coverUrl,
                                    format = it.format,
                                    suspended = (it.status == WorkPriceStatus.Suspended)
                                )
                                else -> {
                                    WorkSimpleCarouselView.Item.Placeholder(
                                        id = it.id
                                    )
                                }
                            }

                        },
                        errorMessage = (itemButtonSeries.state as BookPage.SeriesState.OnSeries).errorMessage
                    )
                    // error() throws IllegalStateException, because the adapter is expected never
                    // to create this holder for an empty series.
                    BookPage.SeriesState.Empty -> error("В эту ветку не должны попасть, вью холдер не будет создан")
                }
            )
        }
    }
}
