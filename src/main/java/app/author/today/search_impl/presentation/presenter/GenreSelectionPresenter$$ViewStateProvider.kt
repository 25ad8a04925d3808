package app.author.today.search_impl.presentation.presenter

import app.author.today.search_api.presentation.contract.`GenreSelection$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [GenreSelectionPresenter]; Moxy finds it by the presenter's class name.
 */
class `GenreSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * A new ViewState on every call, so each presenter keeps its own command queue.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `GenreSelection$View$$State`()
}
