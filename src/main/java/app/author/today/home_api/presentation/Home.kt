/*
 * Defines the Moxy MVP contract for the home page: an abstract presenter bound to View, the states
 * the view renders, and the commands the view accepts. The presenter receives user events and
 * lifecycle signals, and it answers only through View methods. Rendering content goes through
 * onState, which carries one State wrapping the item list, while the other View methods handle
 * transient feedback such as snackbars, refresh errors and education prompts.
 */
package app.author.today.home_api.presentation

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface Home {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun onWorkTileClick(info: WorkTileInfo, screenName: String?)

        abstract fun onSearchRequest(searchRequestModel: SearchRequestSimpleModel)

        abstract fun deleteHistoryItem(id: Int)

        abstract fun setUsePreferences(enable: Boolean)

        abstract fun setExpandedStateForFavouriteGenres(expanded: Boolean)

        abstract fun updateGenreFilters(selectedIds: Set<Int>, ignoredIds: Set<Int>)

        abstract fun refreshHome()

        abstract fun onScreenResumed()

        abstract fun onWorkTileFormatClick(
            info: WorkTileInfo,
            format: WorkFormat,
            screenName: String?
        )

        abstract fun onEducationDismissed()

        abstract fun onReorganizeSideMenusEducationShown()
    }

    /**
     * Each state wraps an untyped item list, and onState receives exactly one of them per call, so
     * the subclass alone tells the view which case to draw.
     */
    sealed class State {
        data class LoadingWithSkeleton(val items: List<Any>) : State()
        data class Data(val items: List<Any>) : State()
        data class LoadingWithCachedItems(val items: List<Any>) : State()
    }

    /**
     * AddToEndSingleStrategy keeps only the latest call of a method in the queue and replays it to
     * a view that attaches later.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun showSnackbarMessage(message: String, isError: Boolean)

        fun showRefreshing(isRefreshing: Boolean)

        fun refreshToolbar()

        fun showRefreshError(msg: String, retryAction: () -> Unit)

        fun showEducation(forUser: Boolean)

        fun onState(state: State)

        fun showReorganizeSideMenusEducation()
    }
}
