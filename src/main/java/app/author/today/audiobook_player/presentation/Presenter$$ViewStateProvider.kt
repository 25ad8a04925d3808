package app.author.today.audiobook_player.presentation

import app.author.today.audiobook_player.presentation.contract.`AudioBookPlayer$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [Presenter], found by Moxy by the presenter's class name.
 */
open class `Presenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Nothing is cached here; every call returns a new state object.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AudioBookPlayer$View$$State`()
    }
}
