/*
 * Declares the reader screen's MVP contract, built on Moxy: the View commands a presenter may
 * send, the Presenter operations the screen may call, and the value types passed between them. A
 * presenter drives the screen by pushing a State (loading, content or error) through setState,
 * plus one-off commands such as dialogs, menus and messages. Each View method's StateStrategyType
 * decides whether the command is kept and replayed to a view that attaches later, or runs once and
 * is then dropped. ReaderError carries failures together with the ErrorState.ErrorType that the
 * error screen needs.
 */
package app.author.today.reader.presentation.contract

import android.net.Uri
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerControllerProvider
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.reader.presentation.controller.contract.ReaderController
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.widgets.layout.ErrorState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface Reader {

    companion object {}

    /**
     * Three-valued button state, so the TTS button can be shown as unavailable as well as playing
     * or paused.
     */
    enum class PlayPauseTTS {
        PLAY,
        PAUSE,
        DISABLED
    }

    /**
     * The screen shows exactly one of these at a time; setState keeps only the latest one for
     * replay, so a rebuilt view receives the current screen state and not the history.
     */
    sealed class State {
        object OnLoading : State()
        class OnContent(val readerData: ReaderData) : State()
        class OnError(val errorState: ErrorState) : State()
    }

    /**
     * Wraps the loaded Content so that more fields can be added to the content state without
     * changing State.OnContent's signature.
     */
    data class ReaderData(val content: Content)

    /**
     * The interface-level strategy applies to every method without its own annotation (for example
     * setState, highlightTts and setTtsButtonState), so only the latest call of each is replayed
     * to a reattached view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun showBackgroundLoading(show: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun updateProgress(progress: Double)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openChromeTab(url: Uri)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openInBrowser(url: String)

        /**
         * Runs once: replaying it on every reattach would restart the reader again; a null
         * chapterId or progress lets the view fall back to its own defaults.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun reInit(workId: Int, chapterId: Int?, progress: Double?, ttsAutoStart: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEducation(withTts: Boolean)

        fun hideLoadingSmooth()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMessage(msg: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showNonCriticalError(msg: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun reload()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun updateLoadingStatus(loadingMessage: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openReaderMenu(workId: Int, chapterId: Int?)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openContentMenu(workId: Int, chapterId: Int)

        /**
         * Nullable, so the view receives three cases: show, hide, or null, whose handling is left
         * to the view.
         */
        fun changeNextChapterButtonVisibility(show: Boolean?)

        fun setTtsButtonState(state: PlayPauseTTS)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun updateScreenSettings(settings: ScreenSettings)

        /**
         * timerWorkState has no default but follows a defaulted parameter, so a caller that omits
         * duration must pass timerWorkState by name.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun updateSleepTimer(
            duration: Long? = null,
            timerWorkState: SleepTimerInfo.SleepTimerWorkState,
            isServiceAlive: Boolean? = null
        )

        /**
         * The paragraph id comes back asynchronously through idHandler rather than as a return
         * value, because Moxy view commands can be queued and replayed later and cannot return
         * results.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun getParagraphId(autoStart: Boolean, idHandler: (String) -> Unit)
        /**
         * No annotation, so the interface default applies: only the most recent utterance id is
         * kept and replayed.
         */
        fun toUtterance(id: String)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openTtsSettings(ttsSettings: TtsSettings)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showNextBookDialog(workId: Int)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun hideNextBookDialog()

        fun updateBrightness(brightness: Float)

        fun showBrightnessGestureOnBoarding(show: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showBrightnessValue(value: Int)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun hideBrightnessValue()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onThemeChanged(isDarkLocal: Boolean)

        /**
         * Null is accepted, so that a presenter can clear the highlight through the same command.
         */
        fun highlightTts(id: String?)

        fun setState(state: State)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTtsDescription()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTtsEducation()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun cleanTtsAutoStart()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openSleepTimerDialog()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showReviewDialogIfNeed()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showUpdateDialog(type: GetContent.UpdateTypes)
    }

    /**
     * Each subtype fixes an ErrorState.ErrorType default: content and TTS problems default to
     * SimpleError, access and purchase problems to AccessError, and chapter sync problems to
     * SearchError.
     */
    sealed class ReaderError {
        abstract val message: String?
        abstract val errorType: ErrorState.ErrorType

        /**
         * message is nullable only here and in OfflineUnavailable, so code that reads
         * ReaderError.message must handle null.
         */
        class SimpleError(
            override val message: String?,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.SimpleError
        ) :
            ReaderError()

        class TTSError(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.SimpleError
        ) :
            ReaderError()

        class OfflineUnavailable(
            override val message: String?,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.SimpleError
        ) :
            ReaderError()

        class OnContentSyncError(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.SimpleError
        ) :
            ReaderError()

        class ApiUnavailable(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.AccessError
        ) : ReaderError()

        class UnsupportedError(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.AccessError
        ) : ReaderError()

        /**
         * Carries the price and discount text alongside the message, so a purchase prompt can be
         * built from the error alone.
         */
        class OnPurchaseRequired(
            val price: Double,
            val discountText: String,
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.AccessError
        ) : ReaderError()

        class OnAuthorizationRequired(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.AccessError
        ) : ReaderError()

        class OnAccessDenied(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.AccessError
        ) :
            ReaderError()

        class OnDraftChapter(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.AccessError
        ) :
            ReaderError()

        class OnPurchaseRequiredWithSalesSuspended(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.AccessError
        ) :
            ReaderError()

        /**
         * Unlike OnContentSyncError, this defaults to SearchError, so a chapter-level sync failure
         * leads to a different error layout.
         */
        class OnChapterContentSyncError(
            override val message: String,
            override val errorType: ErrorState.ErrorType = ErrorState.ErrorType.SearchError
        ) :
            ReaderError()
    }

    /**
     * Also acts as a SleepTimerControllerProvider, so the sleep timer feature can reach its
     * controller through the reader presenter.
     */
    abstract class Presenter : BasePresenter<View>(), SleepTimerControllerProvider {
        abstract fun reInit(workId: Int, chapterId: Int?, progress: Double?, ttsAutoStart: Boolean)
        abstract fun reloadContent(sameContent: Boolean)
        abstract fun skipToNextBook()
        /**
         * The default of true lives on the abstract declaration; overrides inherit it and cannot
         * change it, so refresh() always means a refresh with the progress check.
         */
        abstract fun refresh(withProgressCheck: Boolean = true)
        abstract fun hideNextBook()

        abstract fun openChapter(chapterId: Int, progress: Double, isResumed: Boolean)
        abstract fun nextChapter()
        abstract fun previousChapter()
        abstract fun restartReader()
        /**
         * Entry point for chapter events raised by ReaderController, which lets the controller
         * report chapter changes without holding a View reference.
         */
        abstract fun onChapterEvent(event: ReaderController.ChapterEvent)
        abstract val progress: Double
        abstract fun openUrl(url: Uri)
        abstract fun openContentMenu()
        abstract fun openReaderMenu()
        abstract val isTtsAvailable: Boolean
        abstract fun toggleTts()
        abstract fun playTts()
        abstract fun stopTts()
        abstract fun pauseTts()
        abstract fun resumeReading()
        abstract fun pauseReading()
        abstract val isTtsPlaying: Boolean
        abstract val isNightMode: Boolean
        abstract fun setNightMode(isNight: Boolean)
        abstract fun setBrightness(brightness: Float)
        abstract fun setAutoBrightness(isAuto: Boolean)
        abstract fun showBrightnessGesture()
        abstract fun setTtsAutoStart(start: Boolean)
        /**
         * A null id is accepted, which leaves the no-selection case to the implementation.
         */
        abstract fun selectParagraph(id: String?)
        abstract fun applyTtsSettings(ttsSettings: TtsSettings?)
        abstract fun setChapterFinished(isFinished: Boolean)
        abstract fun handleReviewResult(result: Boolean)
    }
}
