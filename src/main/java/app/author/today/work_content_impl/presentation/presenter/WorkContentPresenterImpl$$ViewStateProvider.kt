/*
 * Gives Moxy a new WorkContentViewState each time the view state is asked for, so separate calls
 * never share one.
 */
package app.author.today.work_content_impl.presentation.presenter

import app.author.today.feature_work_content.presentation.contract.WorkContentViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal open class `WorkContentPresenterImpl$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return WorkContentViewState()
    }
}
