/*
 * Gives Moxy a new PushSettings view state on each call, so each caller's view commands sit in
 * their own queue.
 */
package app.author.today.pushsettings.presentation.presenter

import app.author.today.pushsettings.presentation.contract.`PushSettings$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `PushSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PushSettings$View$$State`()
    }
}
