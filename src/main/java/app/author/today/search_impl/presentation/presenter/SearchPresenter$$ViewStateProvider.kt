package app.author.today.search_impl.presentation.presenter

import app.author.today.search_api.presentation.contract.`Search$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [SearchPresenter]; Moxy finds it by the presenter's class name.
 */
class `SearchPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Never reuses a ViewState; commands queued for one presenter never reach another.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `Search$View$$State`()
}
