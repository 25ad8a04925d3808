/*
 * Defines the start screen's MVP contract: a presenter driven by handleLaunch and continueStartup,
 * and a view that only receives loading or loaded states. AddToEndSingleStrategy keeps only the
 * latest showState for re-attached views.
 */
package app.author.today.start.presentation.contract

import android.content.Intent
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface Start {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun handleLaunch(isRoot: Boolean, intent: Intent)

        abstract fun continueStartup()
    }

    sealed class State {
        object OnLoading : State()
        object OnLoaded : State()
    }

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun showState(state: State)
    }

    companion object
}
