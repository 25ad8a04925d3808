/*
 * Declares the search screen contract. The presenter reports a State to the view and asks it to
 * show messages, open choice dialogs and toggle a menu, while the view sends user actions back
 * through the presenter's abstract handlers. Dialog choices go out through
 * openLoadedEnumsQueryDialog keyed by DialogsKeys and come back as a string through onDialogResult
 * with the same key.
 */
package app.author.today.search_api.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.entity.enums.EnumEntityWithValueAndMobileTitle
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

abstract class Search {

    sealed class State() {
        object OnLoading : State()
        /**
         * Carries the current request together with three flags for the series order, duration and
         * text length controls.
         */
        class OnDisplay(
            val searchRequestModel: SearchRequestModel,
            val seriesOrderLocked: Boolean,
            val durationHidden: Boolean,
            val textLengthHidden: Boolean,
        ) : State()

        class OnError(val message: String) : State()
    }

    /**
     * Sets AddToEndSingleStrategy as the default for the view's methods, but the view state gives
     * most commands OneExecutionStateStrategy instead.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun onState(state: State)
        fun showMessage(message: String, isError: Boolean)
        fun openFilterTypeQueryDialog(filterType: FilterType, currentItemId: Int)
        fun openGenreIgnoreSelectionDialog(currentIgnoredGenreIds: List<Int>)
        fun openGenreSelectionDialog(currentSelectionId: Int)
        fun setFinishedVisibility(show: Boolean)

        fun openLoadedEnumsQueryDialog(key: DialogsKeys, items: List<EnumEntityWithValueAndMobileTitle>, currentItem: EnumEntityWithValueAndMobileTitle)
        fun toggleAdditionalMenu(toOpen: Boolean)
    }

    abstract class Presenter() : BasePresenter<View>() {
        abstract fun runSearch(mode: SearchMode, query: SearchRequestSimpleModel?)
        abstract fun onFilterItemSelected(resultFilterType: FilterType, resItemId: Int)
        abstract fun onDialogResult(key: DialogsKeys, value: String)
        abstract fun onQueryChanged(queryString: String)
        abstract fun onGenreSelected(selectedGenreId: Int)
        abstract fun onIgnoredGenresChanged(ignoredGenreIds: List<Int>)
        abstract fun onSearchClicked()
        abstract fun onFiltersClicked()
        abstract fun onFilterClicked(filterType: FilterType)
        abstract fun onAdditionalMenuClicked()
        abstract fun onGenreClicked()
        abstract fun onGenreIgnoreClicked()
        abstract fun onDialogOpened(key: DialogsKeys)
        /**
         * Callers may omit forceClose, which then defaults to false.
         */
        abstract fun onToggleAdditionalMenu(forceClose: Boolean = false)

        abstract fun refresh()
        abstract fun resetFilters(withMessage: Boolean = true)
    }

    /**
     * Names each dialog opened through openLoadedEnumsQueryDialog, so a result reaching
     * onDialogResult or onDialogOpened can be told apart by its key.
     */
    enum class DialogsKeys {
        Access,
        Download,
        Length,
        Duration,
        Pub,
        Upd,
        PromoFragment,
        SeriesState,
        SeriesOrder,
        SortOrder,
        WorkForm,
        WorkFormat,
        WorkState
    }

}
