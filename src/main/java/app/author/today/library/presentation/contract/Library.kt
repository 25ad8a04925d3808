/*
 * Declares the MVP contract for the library screen: the view reports user actions such as
 * filtering, sorting, search, selection and shelf or mark changes to the presenter, and the
 * presenter answers through Library.View. Most rendering goes through onState, where OnWorksLoaded
 * bundles the item list with the current filter values, shelf counts, toolbar mode and selection.
 * The show and open methods ask the view to display one picker, popup or message. The small
 * Parcelable view models carry genre, mark and form choices between the two sides.
 */
package app.author.today.library.presentation.contract

import android.os.Parcelable
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.library.domain.entity.Filter
import app.author.today.library.domain.entity.FilterByFinishedStatus
import app.author.today.library.domain.entity.FilterByFormat
import app.author.today.library.domain.entity.FilterByShelf
import app.author.today.library.domain.entity.Sorting
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem
import kotlinx.parcelize.Parcelize
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface Library {
    companion object

    /**
     * Parcelable, so a chosen genre can be put in a Bundle; parentId is nullable and readers must
     * handle null.
     */
    @Parcelize
    class GenreViewModel(val id: Int, val name: String, val parentId: Int?) : Parcelable

    @Parcelize
    class MarkViewModel(val id: Int, val name: String, val code: String) : Parcelable {
        /**
         * Builds the view model from a domain mark, taking the entity's title as name and copying
         * id and code as they are.
         */
        constructor(entity: MarkEntity) : this(entity.id, entity.title, entity.code)
    }

    @Parcelize
    class FormViewModel(val value: String, val name: String) : Parcelable

    /**
     * Toolbar modes, set through changeToolbarState and carried to the view in
     * OnWorksLoaded.toolbarState.
     */
    sealed class LibraryToolbarState {
        object Standard : LibraryToolbarState()
        object Select : LibraryToolbarState()
        object Search : LibraryToolbarState()
    }

    sealed class LibraryErrorActions {
        object Login : LibraryErrorActions()
    }

    /**
     * Sealed, so a when over it must cover all six cases, and adding a state makes every
     * exhaustive when fail to compile until it handles the new one.
     */
    sealed class LibraryState {
        object OnAuthorizationRequiredOnline : LibraryState()
        object OnAuthorizationRequiredOffline : LibraryState()
        object OnLoading : LibraryState()
        /**
         * One complete snapshot for a render: the items plus the active filter values, so the view
         * needs no other call to draw the list and its filter controls; filterByMark and
         * emptyMessage may be null.
         */
        class OnWorksLoaded(
            val libraryAdapterItems: List<LibraryItem>,
            val animateChangeItems: Boolean,
            val allMarks: List<MarkViewModel>,
            val filtersString: String,
            val filterByShelf: FilterByShelf,
            val countByStatuses: Map<FilterByShelf, Int>,
            val filterByFinishedStatus: FilterByFinishedStatus,
            val filterByForm: FormViewModel,
            val filterByFormat: FilterByFormat,
            val filterByGenre: GenreViewModel,
            val filterByMark: MarkViewModel?,
            val toolbarState: LibraryToolbarState,
            val selectedItems: List<Int>,
            var scrollToTop: Boolean, val emptyMessage: String?,
            val isDefaultPopUpFilters: Boolean,
            val marksAvailable: Boolean
        ) : LibraryState()

        class OnError(val message: String) : LibraryState()
    }

    /**
     * OneExecutionStateStrategy is the default here: a command runs once on the attached view, or
     * once on the next view if none is attached; LibraryViewState gives onState
     * AddToEndSingleStrategy instead.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    interface View : BaseView {
        fun showFilterByMark(filterByMark: MarkViewModel?, allMarks: List<MarkViewModel>)
        fun onState(state: LibraryState)
        fun showFilterByForm(filterByForm: FormViewModel, forms: List<FormViewModel>)
        /**
         * mark is null when no mark filter is set, as in OnWorksLoaded.filterByMark.
         */
        fun openFilters(
            genre: GenreViewModel,
            form: FormViewModel,
            format: FilterByFormat,
            workFinishedStatus: FilterByFinishedStatus,
            mark: MarkViewModel?,
            marksAvailable: Boolean,
            isDefaultPopUpFilters: Boolean
        )

        fun showMessage(message: String, isError: Boolean)
        /**
         * Each pair holds a shelf and an Int count, the same types as
         * OnWorksLoaded.countByStatuses, but as a list so their order is kept.
         */
        fun openMoreStatusesPopup(items: List<Pair<FilterByShelf, Int>>)
        fun openSorting(sorted: Sorting)
        fun showEducation()
        fun showFilterByGenre(
            filterByGenre: GenreViewModel,
            genres: Array<GenreViewModel>
        )

        fun showFilterByFinishedStatus(filterByFinishedStatus: FilterByFinishedStatus)
        fun showFilterByFormat(filterByFormat: FilterByFormat)
    }

    /**
     * Presenter side of the contract; the view calls these abstract hooks and subclasses reply
     * through Library.View.
     */
    abstract class Presenter : BasePresenter<Library.View>() {
        abstract fun refresh()
        abstract fun onEducationShown()
        abstract fun openFilters()
        abstract fun openAuthorPage(authorUserName: String)
        abstract fun onFilterReset()
        abstract fun openSeries(seriesId: Int)
        abstract fun onEditSelection()
        abstract fun openWork(workId: Int, openReader: Boolean)
        abstract fun onItemsSelected(selectedItems: List<Int>)
        abstract fun changeToolbarState(toolbarState: LibraryToolbarState)
        abstract fun search(text: String)
        abstract fun onSearchClosed()
        abstract fun changeLibraryStatus(workIds: Set<Int>, inLibraryState: WorkLibraryStatus)
        abstract fun onErrorAction(action: LibraryErrorActions)
        abstract fun filterByFinishedStatus(filterByFinishedStatus: FilterByFinishedStatus)
        abstract fun filterByForm(filterByForm: FormViewModel)
        abstract fun filterByFormat(filterByFormat: FilterByFormat)
        abstract fun filterByGenre(filterByGenre: GenreViewModel)
        abstract fun filterByMark(mark: MarkViewModel?)
        abstract fun filterByShelf(filterByReadStatus: FilterByShelf)
        // rollback restores the previous marks if the change fails
        abstract fun changeMarks(workId: Int, marks: List<MarkEntity>, rollback: (Throwable) -> Unit)
        abstract fun loadWorks()
        abstract fun sortBy(sorting: Sorting)
        abstract fun applyFilter(filter: Filter?)
    }
}
