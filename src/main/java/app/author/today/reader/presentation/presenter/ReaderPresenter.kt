/*
 * Runs the reader screen. load cancels any running load, shows the loading state, and collects
 * GetContent's flow into collector objects that call back into this presenter; onContent then
 * records the chapter, the position and the button states. chapterId, startProgress and progress
 * are shared state: reInit and openChapter set them before a new load, and
 * processNewContentSuspend and onContent consume startProgress. Reading aloud goes through a
 * ReaderTTSManager made on first use and through the service controller. pauseReading saves and
 * sends the position and the reading time.
 */
package app.author.today.reader.presentation.presenter

import android.net.Uri
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.usecases.contract.SaveSettings
import app.author.today.net.readerMainErrorHandlingQualifier
import app.author.today.routing.uri.UriRouter
import app.author.today.reader.data.managers.ReaderEducationManager
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.get
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.reader.presentation.controller.ReaderTTSManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.reader.domain.usecases.contract.GetProgress
import app.author.today.reader.domain.usecases.contract.SaveProgress
import app.author.today.reader.domain.usecases.contract.SaveReadingStatistics
import app.author.today.reader.domain.usecases.contract.SendReadingStatistics
import app.author.today.core.app_state.StatisticsStopwatch
import app.author.today.sync.model.ChapterStatsModel
import app.author.today.reader.domain.usecases.contract.SendProgress
import app.author.today.reader.presentation.contract.Reader
import app.author.today.reader.presentation.controller.contract.ReaderController
import app.author.today.text_to_speech_api.controllers.TtsServiceController
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.widgets.layout.ErrorState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The reader screen's presenter: loads the work's chapter (the given one, else the saved position)
 * through [GetContent], shows it, moves between chapters and saves the reading position.
 */
class ReaderPresenter(
    private var workId: Int,
    private var chapterId: Int?,
    private var startProgress: Double?,
    private var ttsAutoStart: Boolean,
    private val getContent: GetContent,
    private val saveProgress: SaveProgress,
    private val saveSettings: SaveSettings,
    private val getProgress: GetProgress,
    private val sendProgress: SendProgress,
    private val loggedInFlow: Flow<Boolean> = emptyFlow(),
) : Reader.Presenter(), KoinComponent {

    /**
     * These are injected through Koin on first use, not at construction.
     */
    val resourceProvider: ResourceProvider by inject()
    val exceptionMessageHandler: ExceptionMessageHandler by inject(readerMainErrorHandlingQualifier)
    val router: AuthorTodayRouter by inject()
    val uriRouter: UriRouter by inject()
    private val saveReadingStatistics: SaveReadingStatistics by inject()
    private val sendReadingStatistics: SendReadingStatistics by inject()
    private val ttsServiceController: TtsServiceController by inject()

    /** Settings changed on this screen (brightness) on their way to being saved. */
    val brightnessFlow = MutableSharedFlow<Settings>(extraBufferCapacity = 1)

    /** True while a background refresh runs; the loading mark stays until it ends. */
    var isRefreshPending = false

    /** Whether the reader was signed in at the last check; a change reloads the chapter. */
    var hasPurchase: Boolean? = null

    /** The reading-aloud side of the screen (the play button, the service, the spoken position), made at the first page shown. */
    private val ttsManagerDelegate = lazy {
        // The manager is given view-state method references, so it drives the view state rather
        // than a single view. goToChapter lets it move to other chapters itself.
        ReaderTTSManager(
            ttsServiceController, get(), this, resourceProvider, get(), get(), get(), get(),
            viewState::setTtsButtonState, viewState::showTtsEducation, viewState::highlightTts,
            { id -> id?.let(viewState::toUtterance) }, viewState::setState, viewState::getParagraphId,
            viewState::showMessage, viewState::cleanTtsAutoStart, viewState::showTtsDescription,
            viewState::openTtsSettings, ::goToChapter
        ).apply {
            // It starts with the work and chapter current when it is first built. Later chapter
            // changes reach it through setChapterId in onContent.
            initTTSReaderProgressListener(workId, true, ttsAutoStart)
            setChapterId(chapterId)
        }
    }
    /**
     * Reading ttsManager builds the manager. onContent and isTtsPlaying check
     * ttsManagerDelegate.isInitialized first so that they do not build it.
     */
    val ttsManager by ttsManagerDelegate

    /**
     * This is replaced in setConfirmation and answered in handleReviewResult.
     */
    private var confirmation: CompletableDeferred<Boolean?>? = null
    private var settingsVisible = false

    /**
     * Null until content is shown; after that it is the current progress.
     */
    val progressValue: Double? get() = if (currentContent == null) null else progress

    private var loadJob: Job? = null
    private var currentContent: Content? = null
    private var nightMode = false

    /**
     * Starts at the requested position, or 0.0 when none was given. Only this class changes it.
     */
    override var progress: Double = startProgress ?: 0.0
        private set

    /**
     * Falls back to the requested chapter while nothing is loaded.
     */
    val currentChapterId: Int? get() = currentContent?.data?.chapterId ?: chapterId

    fun getCurrentContent(): Content? = currentContent

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Brightness changes are saved one at a time, in order. The buffer of one holds the next
        // change while the previous save runs.
        launch { brightnessFlow.collect { saveSettings.saveSettings(it) } }
        launch { loggedInFlow.collect(ReaderPresenterLoginStateCollector(this@ReaderPresenter)) }
        // Only this first load and a reInit without a chapter check the saved progress; every
        // other reload skips that check.
        load(withProgressCheck = true)
    }

    private fun load(withProgressCheck: Boolean) {
        // Cancelling first means only the latest load can deliver content, so a slow earlier load
        // cannot replace a newer chapter.
        loadJob?.cancel()
        viewState.setState(Reader.State.OnLoading)
        loadJob = launch {
            // Flow errors go to the handler made by onStateError, and every emitted content goes
            // to the collector.
            getContent.getContent(workId, chapterId, withProgressCheck, showTitle(this@ReaderPresenter))
                .catch { e -> onStateError(this@ReaderPresenter)(e) }
                .collect(ReaderPresenterContentStateCollector(this@ReaderPresenter))
        }
    }

    suspend fun processNewContentSuspend(content: Content) {
        // A chapter opened without a position starts at its saved one
        if (startProgress == null && currentContent?.data?.chapterId != content.data.chapterId)
            // Example: chapter 7 opens with no position and its saved value is 0.4. That value
            // goes into both startProgress and progress, so onContent keeps 0.4 instead of
            // resetting to 0.
            startProgress = getProgress.getProgress(workId, content.data.chapterId).also { progress = it }
        onContent(content)
    }

    /** Keeps the loader's question (apply the update?) until the view answers it. */
    fun setConfirmation(handler: CompletableDeferred<Boolean?>) {
        // The old handler is completed with null, so whoever awaits it stops waiting without an
        // answer.
        confirmation?.complete(null)
        confirmation = handler
    }

    fun getReaderErrorState(error: Reader.ReaderError) = ErrorState(error.message.orEmpty(), error.errorType, emptyMap())

    fun processError(e: Throwable) {
        // The handler's message is used first, then the exception's own message, then its class
        // name.
        val message = exceptionMessageHandler.tryHandleException(e) ?: e.message ?: e.javaClass.simpleName
        viewState.setState(Reader.State.OnError(ErrorState(message, ErrorState.ErrorType.SimpleError, emptyMap())))
    }

    fun hideBackgroundLoadingOnError(e: Throwable) {
        // Clears the pending refresh and hides the background loader. The content already shown
        // stays, and only a non-critical error is shown.
        isRefreshPending = false
        viewState.showBackgroundLoading(false)
        viewState.showNonCriticalError(exceptionMessageHandler.tryHandleException(e) ?: e.message.orEmpty())
    }

    fun setSettingsVisible(visible: Boolean) {
        settingsVisible = visible
    }

    fun onUrlClick(uri: Uri) = viewState.openInBrowser(uri.toString())

    /** Opens a chapter from its beginning (the reading-aloud reached it). */
    fun goToChapter(chapterId: Int) = openChapter(chapterId, 0.0, true)

    /** The read-aloud hint, once: its flag is cleared as it is shown. */
    fun showTtsEducationIfNeed() = get<ReaderEducationManager>().run {
        if (ttsEducationNeed) viewState.showTtsEducation().also { ttsEducationNeed = false }
    }

    private fun onContent(content: Content) {
        // This compares against the chapter shown before this content, so it must be read before
        // currentContent is replaced.
        val sameChapter = currentContent?.data?.chapterId == content.data.chapterId
        currentContent = content
        chapterId = content.data.chapterId
        if (ttsManagerDelegate.isInitialized()) ttsManager.setChapterId(chapterId)
        // A new chapter with no start position begins at 0, while a reload of the same chapter
        // keeps its position. startProgress is then cleared so that later contents do not reuse
        // it.
        if (!sameChapter && startProgress == null) progress = 0.0
        startProgress = null
        viewState.setState(Reader.State.OnContent(Reader.ReaderData(content)))
        viewState.changeNextChapterButtonVisibility(content.data.nextChapterId != null)
        // The read-aloud button is disabled for chapters that have no read-aloud.
        viewState.setTtsButtonState(if (content.data.ttsAvailable) Reader.PlayPauseTTS.PLAY else Reader.PlayPauseTTS.DISABLED)
        viewState.updateProgress(progress)
    }

    /** Remembers the reading position of the shown chapter and saves it. */
    fun updateProgress(value: Double) {
        progress = value
        // Before any content is shown, the value is only stored, not saved.
        val chapter = currentContent?.data?.chapterId ?: return
        // Every progress change counts as reading activity for the stopwatch.
        StatisticsStopwatch.resumeTimer(workId)
        launch { saveProgress.saveProgress(workId, chapter, value) }
    }

    override fun reInit(workId: Int, chapterId: Int?, progress: Double?, ttsAutoStart: Boolean) {
        this.workId = workId
        this.chapterId = chapterId
        this.startProgress = progress
        // Switches to the given work. currentContent is cleared so the next content counts as a
        // new chapter, and the saved progress is checked only when no chapter was requested.
        this.progress = progress ?: 0.0
        this.ttsAutoStart = ttsAutoStart
        currentContent = null
        load(withProgressCheck = chapterId == null)
    }

    override fun reloadContent(sameContent: Boolean) = load(withProgressCheck = false)

    override fun refresh(withProgressCheck: Boolean) = load(withProgressCheck)

    override fun openChapter(chapterId: Int, progress: Double, isResumed: Boolean) {
        this.chapterId = chapterId
        // The given position is both the start and the current position, so onContent keeps it for
        // the new chapter.
        this.startProgress = progress
        this.progress = progress
        load(withProgressCheck = false)
    }

    override fun nextChapter() {
        // When there is a next chapter, it opens at 0. At the last chapter, the next-book dialog
        // opens only if the content allows it; otherwise nothing happens.
        currentContent?.data?.nextChapterId?.let { openChapter(it, 0.0, true) }
            ?: currentContent?.data?.takeIf { it.showNextBookInfo }?.let { viewState.showNextBookDialog(it.workId) }
    }

    override fun previousChapter() {
        currentContent?.data?.prevChapterId?.let { openChapter(it, 0.0, true) }
    }

    /**
     * Reloads the same work at the current chapter and position, with read-aloud autostart turned
     * off.
     */
    override fun restartReader() = reInit(workId, currentChapterId, progress, false)

    override fun onChapterEvent(event: ReaderController.ChapterEvent) = when (event) {
        ReaderController.ChapterEvent.NEXT -> nextChapter()
        ReaderController.ChapterEvent.PREVIOUS -> previousChapter()
    }

    override fun skipToNextBook() = viewState.hideNextBookDialog()

    override fun hideNextBook() = viewState.hideNextBookDialog()

    override fun openUrl(url: Uri) {
        launch { goToUrl(url, this@ReaderPresenter) }
    }

    override fun openContentMenu() {
        currentChapterId?.let { viewState.openContentMenu(workId, it) }
    }

    override fun openReaderMenu() = viewState.openReaderMenu(workId, currentChapterId)

    override val isTtsAvailable: Boolean get() = currentContent?.data?.ttsAvailable == true

    /**
     * Does not build the read-aloud manager just to answer: with no manager, nothing is playing.
     */
    override val isTtsPlaying: Boolean get() = ttsManagerDelegate.isInitialized() && ttsManager.isPlaying

    /** The read-aloud control: pauses while the service speaks this work, else reads aloud from the visible paragraph. */
    override fun toggleTts() {
        // The service is asked whether it is playing this work, so only speech for this work is
        // paused.
        launch { if (ttsServiceController.isPlayingWork(workId)) pauseTts() else playTts() }
    }

    override fun playTts() {
        // Does nothing when the chapter has no read-aloud. Errors while starting go to
        // processError.
        if (isTtsAvailable) ttsManager.onPlayTTSButtonClick(createExceptionHandler(::processError), currentContent, workId, false)
    }

    override fun stopTts() {
        ttsServiceController.stop2()
        viewState.highlightTts(null)
    }

    override fun pauseTts() {
        ttsServiceController.pause()
        viewState.setTtsButtonState(Reader.PlayPauseTTS.PLAY)
    }

    /** The reading time counts from here while the reader turns pages. */
    override fun resumeReading() = StatisticsStopwatch.startTimer(workId)

    /** Leaving the reader saves the position and sends it to the server (queued until a network is there), with the reading time. */
    override fun pauseReading() {
        // Nothing is saved or sent while no content is shown.
        currentContent?.data?.chapterId?.let { chapter ->
            val readingTime = StatisticsStopwatch.resetSession(workId)
            launch {
                saveProgress.saveProgress(workId, chapter, progress)
                sendProgress.sendProgress(workId)
                // Only a readingTime above 10 is saved and sent as statistics; the position is
                // saved and sent regardless.
                if (readingTime > 10) {
                    saveReadingStatistics.saveReadingStatistics(workId, ChapterStatsModel(chapter, readingTime))
                    sendReadingStatistics.sendReadingStatistics()
                }
            }
        }
    }

    override val isNightMode: Boolean get() = nightMode

    override fun setNightMode(isNight: Boolean) {
        nightMode = isNight
        viewState.onThemeChanged(isNight)
    }

    override fun setBrightness(brightness: Float) {
        launch {
            // The view is updated before the settings are saved, both in the same coroutine.
            ReaderPresenterBrightnessViewCollector(this@ReaderPresenter).emit(brightness)
            ReaderPresenterBrightnessSettingsCollector(this@ReaderPresenter).emit(brightness)
        }
    }

    override fun setAutoBrightness(isAuto: Boolean) {
        // Only turning auto brightness on reaches the view; turning it off changes nothing here.
        if (isAuto) viewState.updateBrightness(-1f)
    }

    override fun showBrightnessGesture() = viewState.showBrightnessGestureOnBoarding(true)

    override fun setTtsAutoStart(start: Boolean) {
        ttsAutoStart = start
    }

    override fun selectParagraph(id: String?) = viewState.highlightTts(id)

    override fun applyTtsSettings(ttsSettings: TtsSettings?) {}

    override fun setChapterFinished(isFinished: Boolean) {
        // The next-book dialog opens only when a chapter with no next chapter is finished and the
        // content allows the dialog.
        if (isFinished && currentContent?.data?.let { it.nextChapterId == null && it.showNextBookInfo } == true)
            viewState.showNextBookDialog(workId)
    }

    /** The answer to the loader's update question: apply the update or keep what is shown. */
    override fun handleReviewResult(autoShown: Boolean) {
        // The answer reaches the waiting loader once. Clearing confirmation keeps a later call
        // from answering again.
        confirmation?.complete(autoShown)
        confirmation = null
    }

    /** The read-aloud service's sleep timer. */
    override fun getSleepTimerController(): SleepTimerController? = ttsServiceController
}
