/*
 * Declares the MVP contract for the audiobook player screen. It has three parts: the View the
 * screen implements, the Presenter base class its logic extends, and the State the view renders.
 * The presenter pushes a State through onState and triggers one-off actions such as menus, dialogs
 * and timer updates. The view sends user actions back through the presenter's abstract handlers.
 */
package app.author.today.audiobook_player.presentation.contract

import app.author.today.audiobook_player.presentation.enums.CommonOptionsItems
import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem
import app.author.today.audiobook_player.presentation.view_models.ChapterViewModel
import app.author.today.audiobook_player.presentation.view_models.PlayerViewModel
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerControllerProvider
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.widgets.layout.ErrorState

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AudioBookPlayer {

    /**
     * The interface-level OneExecutionStateStrategy makes each view call a one-shot by default.
     * The buffering class gives onState AddToEndSingleStrategy, so the current screen state
     * survives a reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    interface View : BaseView {
        fun onState(state: State)

        fun showError(message: String)

        fun showMessage(message: String)

        fun reload()

        fun openSpeedMenu(currentSpeed: Float)

        fun openOptions(
            canOpenDownloadMenu: Boolean,
            onOpenDownloadErrorMessage: String,
            initializedDownloadOption: DownloadOptionItem,
        )

        /**
         * The view receives the work's current library status, so the menu can open with that
         * status marked.
         */
        fun openWorkStatusMenu(
            inLibraryStatus: WorkLibraryStatus,
        )

        fun showReportDialog(workId: Int)

        /**
         * Показать диалог о наличии прогресса
         */
        fun showProgressFromNetDialog(chapterId: Int, progressSeconds: Int)

        /**
         * Обновление состояния таймера сна
         * @param duration продолжительность времени до конца таймера
         * @param timerWorkState состояние таймера сна
         */
        fun updateSleepTimer(
            duration: Long = 0,
            timerWorkState: SleepTimerInfo.SleepTimerWorkState,
            progressType: SleepTimerInfo.SleepTimerProgressType = SleepTimerInfo.SleepTimerProgressType.Time,
            isServiceAlive: Boolean? = null,
        )
    }

    /**
     * Besides the player handlers, subclasses must also satisfy SleepTimerControllerProvider.
     */
    abstract class Presenter : BasePresenter<View>(), SleepTimerControllerProvider {

        /**
         * Takes a chapter id and a position in whole seconds. This pair has the same shape as the
         * one showProgressFromNetDialog hands to the view.
         */
        abstract fun saveProgress(
            chapterId: Int,
            progressSeconds: Int,
        )

        abstract fun setSpeed(speed: Float)

        abstract fun onPlayClick()

        /**
         * Takes the target status plus a rollback lambda that the implementation may invoke. This
         * contract does not define when the lambda runs.
         */
        abstract fun changeLibraryStatus(
            status: WorkLibraryStatus,
            rollback: () -> Unit
        )

        abstract fun onDownloadClick()

        abstract fun onNextChapter()

        abstract fun onPreviousChapter()

        /**
         * The position is given in whole seconds, so sub-second seeking is not expressible through
         * this call.
         */
        abstract fun seekTo(second: Int)

        abstract fun onReportClick()

        abstract fun onResume()

        /**
         * chapterId is nullable, so implementations must handle a start request that names no
         * chapter. autoPlay separates preparing playback from starting it.
         */
        abstract fun play(
            workId: Int,
            chapterId: Int?,
            autoPlay: Boolean
        )

        abstract fun onSleepTimerClick()

        abstract fun onOptionsClick()

        abstract fun onShareClick()

        abstract fun onChapterSelected(chapter: ChapterViewModel)

        abstract fun onDownloadOptionSelected(option: DownloadOptionItem)

        abstract fun onLikeChanged(liked: Boolean)

        abstract fun onCommonOptionSelected(option: CommonOptionsItems)

        abstract fun onLibraryStatusClick()
    }

    /**
     * Because the class is sealed with exactly three cases, a when over State in the view needs no
     * else branch.
     */
    sealed class State {
        /**
         * Loading is a singleton object, so repeated Loading states are the same instance and
         * compare equal.
         */
        object Loading : State()
        /**
         * As a data class, two Content states compare equal when their PlayerViewModel values are
         * equal.
         */
        data class Content(val playerData: PlayerViewModel) : State()
        data class Error(val error: ErrorState) : State()
    }
}
