/*
 * Declares the presenter, view and state contract for the update message dialog. The state carries
 * the message text and an optional store link.
 */
package app.author.today.update_message_dialog_impl.presentation

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

internal interface UpdateMessage {

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onMessageAccepted(version: Long, message: String)
        abstract fun doNotShowAgain()
    }

    /**
     * Under this Moxy strategy only the latest showState call is kept and replayed when a view
     * attaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun showState(state: State)
    }

    class State(
        val message: String,
        val marketInfo: MarketInfo?
    )

    /**
     * Holds the store link and the package of the app meant to open it.
     */
    class MarketInfo(
        val link: String,
        val marketPackage: String
    )
}
