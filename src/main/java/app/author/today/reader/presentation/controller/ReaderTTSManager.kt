/*
 * Connects the reader screen to a text-to-speech service controller. Playback starts from a
 * paragraph id supplied by getParagraphId, and the service's callbacks are turned into sentence
 * highlighting, scrolling, chapter navigation or an error view state through the constructor
 * lambdas. Several methods share mutable position state: sentenceId, ttsChapterId, pendingRender,
 * sentenceSelected and visible. A sentence set by the service or by the user is remembered and
 * applied after the next render or scroll. initTTSReaderProgressListener sets autoStart and
 * registers the listener, and setChapterId keeps chapterId current, which onSentenceStart and
 * onScrollFinished compare against.
 */
package app.author.today.reader.presentation.controller

import app.author.today.core.app_state.StatisticsStopwatch
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.reader.R
import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.domain.usecases.contract.GetTTSInfo
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowTtsDescription
import app.author.today.reader.presentation.contract.Reader
import app.author.today.reader.presentation.presenter.ReaderPresenter
import app.author.today.text_to_speech_api.controllers.TtsServiceController
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_api.settings.GetTTSSettings
import app.author.today.text_to_speech_api.settings.SaveTTSSettings
import app.author.today.text_to_speech_api.utils.PreprocessorForTTS
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The class draws no UI itself: every visible effect goes through the injected lambdas, and its
 * coroutines are started through readerPresenter.launch.
 */
@ExperimentalCoroutinesApi
class ReaderTTSManager(
    private val ttsServiceController: TtsServiceController,
    private val preprocessorForTTS: PreprocessorForTTS,
    private val readerPresenter: ReaderPresenter,
    private val resourceProvider: ResourceProvider,
    private val getTTSInfo: GetTTSInfo,
    private val getTTSSettings: GetTTSSettings,
    private val saveTTSSettings: SaveTTSSettings,
    private val updateNeedShowTtsDescription: UpdateNeedShowTtsDescription,
    private val setTtsButtonState: (Reader.PlayPauseTTS) -> Unit,
    private val showTtsEducationIfNeed: () -> Unit,
    private val highlightTts: (String?) -> Unit,
    private val toUtterance: (String?) -> Unit,
    private val setViewState: (Reader.State) -> Unit,
    private val getParagraphId: (Boolean, (String) -> Unit) -> Unit,
    private val showMessage: (String) -> Unit,
    private val cleanTtsAutoStart: () -> Unit,
    private val showTtsDescription: () -> Unit,
    private val openTtsSettings: (TtsSettings) -> Unit,
    private val goToChapter: (Int) -> Unit,
) {
    /**
     * Holds only the coroutine from onReaderUiVisibleChange. It is cancelled before each relaunch,
     * so rapid visibility changes leave at most one pending stop or pause.
     */
    private var ttsJob: Job? = null
    /**
     * Chapter of the last sentence reported or restored from the service. It is compared with
     * chapterId and the rendered chapter to choose between highlighting and navigating.
     */
    private var ttsChapterId: Int? = null
    private var sentenceId: String? = null
    /**
     * Copied from initTTSReaderProgressListener and cleared once playTts starts playback, so later
     * renders do not start playback again.
     */
    private var autoStart: Boolean = false
    private var sentenceSelected: Boolean = false
    /**
     * Set when a sentence still has to be scrolled to after the next render or scroll finishes. It
     * is cleared by whichever of those consumes it.
     */
    private var pendingRender: Boolean = false
    private var chapterId: Int? = null
    /**
     * Starts true, is cleared by onScrollFinished and set again by onPausedFragment. The
     * listener's isSpeaking reports its negation.
     */
    private var visible: Boolean = true
    /**
     * Routes uncaught failures in the playTts coroutine to processTTSError.
     */
    private val ttsErrorHandler = createExceptionHandler(this::processTTSError)
    val isPlaying: Boolean
        get() = playing

    private var playing = false

    val isVisible: Boolean
        get() = visible

    /**
     * Checks isPlayingWork, which is narrower than isWorkActive's isRunningForWork. It is used to
     * decide whether a deferred render may highlight.
     */
    private suspend fun isCurrentWork(currentWorkId: Int): Boolean {
        return this@ReaderTTSManager.ttsServiceController.isPlayingWork(currentWorkId)
    }

    suspend fun isWorkActive(currentWorkId: Int): Boolean {
        return this.ttsServiceController.isRunningForWork(currentWorkId)
    }


    fun onAcceptTtsDescription(analyticsHandler: CoroutineExceptionHandler) {
        readerPresenter.launch(analyticsHandler) {
            updateNeedShowTtsDescription.setNeedShowTtsDescription(false)
        }
    }

    fun resetSentence() {
        sentenceId = null
        ttsChapterId = null
    }

    /**
     * Drops the remembered position so a stale sentence is not highlighted later. selectWork is
     * called only when isFinished is true.
     */
    fun onPausedFragment(
        analyticsHandler: CoroutineExceptionHandler,
        isFinished: Boolean,
        currentWorkId: Int,
    ) {
        visible = true
        sentenceId = null
        pendingRender = false
        ttsChapterId = null
        if (isFinished) {
            readerPresenter.launch(analyticsHandler) {
                stopCurrentWork(currentWorkId)
            }
        }
    }

    /**
     * Playback starts only when content is non-null, but the description check runs either way.
     */
    fun onPlayTTSButtonClick(
        analyticsHandler: CoroutineExceptionHandler,
        content: Content?,
        currentWorkId: Int,
        levelIsLow: Boolean,
    ) {
        content?.let {
            playTts(
                false,
                it,
                currentWorkId,
                levelIsLow = levelIsLow
            )
        }
        if (levelIsLow) {
            showMessage(resourceProvider.getString(R.string.tts_low_level_warning))
        }
        readerPresenter.launch(analyticsHandler) {
            val ttsInfo = getTTSInfo.getTtsInfo(currentWorkId)
            if (ttsInfo.needShowDescription) {
                showTtsDescription()
            }
        }
    }


    /**
     * Reads the last utterance back from the service. A null restore clears both the chapter and
     * the sentence.
     */
    private suspend fun onProcessNewContent(currentWorkId: Int) {
        if (ttsServiceController.isRunningForWork(currentWorkId)) {
            val lastUtterance = ttsServiceController.restore()
            ttsChapterId = lastUtterance?.chapterId
            sentenceId = lastUtterance?.utteranceId
        }
    }

    /**
     * For example, wasVisible=false with isVisibleNow=true stops playback, and every other
     * combination pauses it. Nothing happens unless the service is running for this work.
     */
    fun onReaderUiVisibleChange(currentWorkId: Int, wasVisible: Boolean, isVisibleNow: Boolean) {
        ttsJob?.cancel()
        ttsJob = readerPresenter.launch {
            if (ttsServiceController.isRunningForWork(currentWorkId)) {
                if (isVisibleNow && !wasVisible) {
                    ttsServiceController.stop()
                } else {
                    ttsServiceController.pause()
                }
            }
        }
    }


    suspend fun onRefresh(currentWorkId: Int) {
        if (isWorkActive(currentWorkId)) {
            setTtsButtonState(Reader.PlayPauseTTS.PAUSE)
        }
    }

    /**
     * Resets sentenceSelected so a later scroll can apply service positions again. Auto-start
     * needs autoStart, non-null content and ttsAvailable == true.
     */
    fun onRenderSuccess(
        currentChapterId: Int?,
        currentWorkId: Int,
        content: Content?,
        levelIsLow: Boolean
    ) {
        sentenceSelected = false
        if (autoStart && content != null && content.data?.ttsAvailable == true) {
            playTts(
                autoStart,
                content,
                currentWorkId,
                levelIsLow = levelIsLow
            )
        }
        sentenceId?.let(toUtterance)
        // If both ids are null they compare equal, and highlightTts receives null.
        if (ttsChapterId == currentChapterId && !pendingRender) {
            highlightTts(sentenceId)
        } else if (pendingRender) {
            readerPresenter.launch {
                // pendingRender stays true during this 100 ms wait, so an onScrollFinished
                // arriving in that window can still consume sentenceId.
                delay(100)
                pendingRender = false
                toUtterance(sentenceId)
                if (isCurrentWork(currentWorkId)) {
                    highlightTts(sentenceId)
                }
                sentenceId = null
            }
        }
    }

    /**
     * Marks the reader as not visible. If TTS is speaking in another chapter, it navigates there;
     * otherwise it applies a pending service sentence, but not one the user selected.
     */
    fun onScrollFinished() {
        visible = false
        if (ttsChapterId != null && ttsChapterId != chapterId) {
            // ttsChapterId was just checked non-null; the fallback exists because a mutable
            // property cannot be smart-cast.
            goToChapter(ttsChapterId ?: 0)
        } else if (pendingRender && !sentenceSelected) {
            toUtterance(sentenceId)
            pendingRender = false
            sentenceId = null
        }
    }

    fun onOpenSettingsClick() {
        openTtsSettings(getTTSSettings.getSettings())
    }

    /**
     * Persists the settings and then restarts playback, so the new settings take effect
     * immediately when content is present.
     */
    fun saveSettings(
        ttsSettings: TtsSettings,
        content: Content?,
        currentWorkId: Int,
        levelIsLow: Boolean,
    ) {
        saveTTSSettings.save(ttsSettings)
        content?.let {
            playTts(
                false,
                it,
                currentWorkId,
                levelIsLow = levelIsLow
            )
        }
    }

    suspend fun startService() {
        ttsServiceController.start()
    }

    /**
     * Only passes the work id to selectWork.
     */
    private fun stopCurrentWork(currentWorkId: Int) {
        ttsServiceController.selectWork(currentWorkId)
    }

    fun setChapterId(chapterId: Int?) {
        this.chapterId = chapterId
    }

    /**
     * sentenceSelected stops onScrollFinished from doing its own scroll, while pendingRender makes
     * the next onRenderSuccess scroll to this sentence.
     */
    fun onSentenceSelected(id: String) {
        sentenceSelected = true
        pendingRender = true
        sentenceId = id
    }

    /**
     * When the service runs for this work, it restores the last utterance before showing PAUSE;
     * otherwise it shows PLAY and the education hint. It returns a copy whose text has passed
     * through the preprocessor, leaving currentContent unchanged.
     */
    suspend fun getContentFromPreprocessor(
        currentContent: Content,
        currentWorkId: Int
    ): Content {
        if (!isWorkActive(currentWorkId)) {
            setTtsButtonState(Reader.PlayPauseTTS.PLAY)
            this.showTtsEducationIfNeed()
        } else {
            onProcessNewContent(currentWorkId)
            setTtsButtonState(Reader.PlayPauseTTS.PAUSE)
        }
        val preprocessedText = preprocessorForTTS(currentContent.data.content)
        return currentContent.copy(data = currentContent.data.copy(content = preprocessedText))
    }

    fun initTTSReaderProgressListener(
        workId: Int,
        isInitialLoading: Boolean,
        ttsAutoStart: Boolean
    ) {
        // DISABLED is set only on the first load and stays until a later state update.
        if (isInitialLoading) setTtsButtonState(Reader.PlayPauseTTS.DISABLED)
        autoStart = ttsAutoStart
        // The listener is registered per workId, and its callbacks write the same fields the other
        // methods read.
        ttsServiceController.addListener(workId, object : TtsServiceController.TtsServiceListener {

            override fun isSpeaking(): Boolean {
                return visible.not()
            }

            // playing and the stopwatch reset happen at once, and the rest runs in a launched
            // coroutine. A blank id keeps the previously stored sentence.
            override fun onSentenceStart(chapterId: Int, sentenceId: String) {
                playing = true
                StatisticsStopwatch.resetSession(workId)
                readerPresenter.launch {
                    ttsChapterId = chapterId
                    if (!sentenceId.isBlank()) {
                        this@ReaderTTSManager.sentenceId = sentenceId
                    }
                    // Set before branching, so after goToChapter the next onRenderSuccess scrolls
                    // to this sentence once the 100 ms wait has passed.
                    pendingRender = true
                    if (this@ReaderTTSManager.chapterId == chapterId) {
                        highlightTts(sentenceId)
                        toUtterance(sentenceId)
                    } else {
                        // Leaving the current chapter stops playback when stopAfterChapterEnds is
                        // set; otherwise the reader follows the service to the new chapter.
                        if (ttsServiceController.restoreState().stopAfterChapterEnds) {
                            ttsServiceController.stop()
                        } else {
                            goToChapter(chapterId)
                        }
                    }
                }
            }

            override fun onPlaybackStop() {
                playing = false
                highlightTts(null)
                setTtsButtonState(Reader.PlayPauseTTS.PLAY)
                // The sentence is forgotten only while the reader is not visible.
                if (isSpeaking()) sentenceId = null
            }

            // Unlike a stop, the sentence is kept and scrolled to, so the reader rests where
            // speech ended.
            override fun onPlaybackEnd() {
                playing = false
                highlightTts(null)
                toUtterance(sentenceId)
            }

            override fun onError(throwable: Throwable) {
                playing = false
                highlightTts(null)
                processTTSError(throwable)
            }
        })
    }



    /**
     * The low-level warning is shown before the paragraph id is requested.
     */
    private fun playTts(autostart: Boolean, content: Content, workId: Int, levelIsLow: Boolean) {
        if (levelIsLow) {
            showMessage(resourceProvider.getString(R.string.tts_low_level_warning))
        }
        getParagraphId(autostart) { paragraphId ->
            readerPresenter.launch(ttsErrorHandler) {
                this@ReaderTTSManager.sentenceId = paragraphId
                highlightTts(paragraphId)

                // Any current playback is stopped before the new start.
                this@ReaderTTSManager.ttsServiceController.stop()
                setTtsButtonState(Reader.PlayPauseTTS.PAUSE)

                // Authors are joined with joinToString's default ", " separator.
                val ttsData = TtsServiceController.Data(
                    content.data.workId,
                    content.data.chapterId,
                    paragraphId,
                    content.data.authors.joinToString(),
                    content.data.workName,
                    content.data.chapterName,
                    content.data.coverUrl
                )

                this@ReaderTTSManager.ttsServiceController.startPlayback(ttsData)
                // Cleared only after startPlayback returns; if it throws, autoStart stays set and
                // ttsErrorHandler handles the failure.
                autoStart = false
                cleanTtsAutoStart()

                val ttsInfo = getTTSInfo.getTtsInfo(workId)
                if (ttsInfo.needShowDescription) {
                    showTtsDescription()
                }
            }
        }
    }


    /**
     * Resets the button to PLAY and uses the exception message, or the generic tts_error string
     * when the message is null, as the error text shown through setViewState.
     */
    private fun processTTSError(e: Throwable) {
        setTtsButtonState(Reader.PlayPauseTTS.PLAY)
        val ttsError = if (e.message != null) {
            Reader.ReaderError.TTSError(e.message ?: throw NullPointerException())
        } else {
            Reader.ReaderError.TTSError(resourceProvider.getString(R.string.tts_error))
        }
        val errorState = readerPresenter.getReaderErrorState(ttsError)
        setViewState(Reader.State.OnError(errorState))
    }
}
