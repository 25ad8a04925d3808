/*
 * Gives Moxy the view state that the UpdateMessage presenter forwards its view commands through.
 */
package app.author.today.update_message_dialog_impl.presentation.presenter

import app.author.today.update_message_dialog_impl.presentation.`UpdateMessage$View$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal open class `UpdateMessagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // A new state object is returned on each call.
        return `UpdateMessage$View$$State`()
    }
}
