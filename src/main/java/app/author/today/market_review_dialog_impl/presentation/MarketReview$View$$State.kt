package app.author.today.market_review_dialog_impl.presentation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/**
 * Routes every View call through Moxy's command queue so that a view attached later can replay it.
 */
class `MarketReview$View$$State` : MvpViewState<MarketReview.View>(), MarketReview.View {

    /**
     * Only the newest onState is kept for replay, so a view that attaches later sees just the
     * latest state.
     */
    inner class OnStateCommand(val state: MarketReview.State) :
        ViewCommand<MarketReview.View>("onState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketReview.View) = view.onState(state)
    }

    override fun onState(state: MarketReview.State) {
        val command = OnStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in views) command.apply(v)
        viewCommands.afterApply(command)
    }
}
