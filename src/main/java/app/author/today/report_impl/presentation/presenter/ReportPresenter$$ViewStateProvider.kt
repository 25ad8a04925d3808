package app.author.today.report_impl.presentation.presenter

import app.author.today.report_api.presentation.contract.ReportContractViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object whenever the presenter asks for one.
 */
open class `ReportPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new ReportContractViewState that is not shared with any other caller.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return ReportContractViewState()
    }
}
