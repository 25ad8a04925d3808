/*
 * Declares the Moxy view and presenter contract for the sleep timer dialog. The sealed State
 * values are what the presenter pushes through setState. Progress also reaches the view directly,
 * as a Float time progress or a Long percent progress.
 */
package app.author.today.feature_sleep_timer_impl.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Moxy contract for the sleep timer dialog.
 */
interface SleepTimerDialog {

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun setState(state: State)

        fun updateTimeProgress(progress: Float)

        fun updatePercentProgress(progress: Long)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun setSleepTimerController(controller: SleepTimerController?)

        abstract fun onViewReady()

        abstract fun onStartButtonClicked()

        /**
         * @param duration timer length in seconds
         */
        abstract fun onTimerSettingsChanged(duration: Long, stopAfterChapterEnds: Boolean)
    }

    sealed class State {
        /**
         * SleepTimerPresenter sets byUser to true only after its own start button started the
         * timer. It is false when a running timer is reported from a restored state.
         */
        class TurnedOn(val byUser: Boolean) : State()
        object TurnedOff : State()
        class OnUpdate(val info: SleepTimerInfo, val serviceAlive: Boolean) : State()
        /** @param duration time left in milliseconds */
        class OnProgress(val duration: Long) : State()
    }
}
