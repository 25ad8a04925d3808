/*
 * Supplies the Moxy view state for the catalogue presenter, creating a new CatalogueViewState on
 * every getViewState call.
 */
package app.author.today.search_catalogue_screen_impl.presentation.presenter

import app.author.today.search_catalogue_screen_api.presentation.presenter.CatalogueViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CataloguePresenterImpl$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CatalogueViewState()
}
