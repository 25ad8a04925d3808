/*
 * Tells Moxy which view state to create for MainPresenter: each call returns a new
 * Main$View$$State instance.
 */
package app.author.today.main.presentation.presenter

import app.author.today.main_api.presentation.`Main$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `Main$View$$State`()
    }
}
