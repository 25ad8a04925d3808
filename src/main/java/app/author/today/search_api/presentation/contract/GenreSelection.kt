/*
 * Defines the genre picker contract: the presenter drives the view only through onState, which
 * moves it between loading, a displayed genre list and an error message.
 */
package app.author.today.search_api.presentation.contract

import app.author.today.core_shared_entities.entity.genres.GenreItem

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface GenreSelection {

    sealed class State() {
        object OnLoading : State()
        class OnDisplay(val genres: List<GenreItem>) : State()
        class OnError(val message: String) : State()
    }

    /**
     * A re-attached view gets only the most recent onState replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun onState(state: State)
    }

    abstract class Presenter() : BasePresenter<View>() {
        abstract fun refresh()

    }

}
