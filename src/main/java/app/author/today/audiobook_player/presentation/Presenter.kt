/*
 * Drives an audiobook player screen. It loads a work and its chapters, turns them into a
 * PlayerViewModel and pushes every change to the view through renderState. `play` starts the
 * flows: login state, which reloads work data, plus player settings, the sleep timer and
 * per-chapter download states. Player and sleep-timer callbacks then patch the current model. User
 * actions such as seeking, switching chapters, likes, library status and download options update
 * the model first and then call the matching use case. `viewModel` and `audioBook` stay null until
 * the first work-data emission, so most handlers do nothing before that.
 */
package app.author.today.audiobook_player.presentation

import app.author.today.audiobook_player.data.contract.WatchDownloadState
import app.author.today.audiobook_player.domain.contract.GetAudioPlayerSettings
import app.author.today.audiobook_player.domain.contract.GetDownloadOption
import app.author.today.audiobook_player.domain.contract.GetWorkDataForPlayer
import app.author.today.audiobook_player.domain.contract.UpdateAudioPlayerSettings
import app.author.today.audiobook_player.domain.contract.UpdateDownloadOption
import app.author.today.audiobook_player.presentation.contract.AudioBookPlayer
import app.author.today.audiobook_player.presentation.enums.CommonOptionsItems
import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem
import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem.Companion.fromEntity
import app.author.today.audiobook_player.presentation.view_models.ChapterViewModel
import app.author.today.audiobook_player.presentation.view_models.DownloadState
import app.author.today.audiobook_player.presentation.view_models.PlayerViewModel
import app.author.today.audiobook_player.R
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.coroutines.defaultExceptionHandler
import app.author.today.core.extensions.EPOCH
import app.author.today.core.extensions.now
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.feature_audio_player_service_api.AudioPlayerController
import app.author.today.feature_audio_player_service_api.data.AudioPlayerData
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.ChapterData
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerControllerProvider
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import app.author.today.widgets.layout.ErrorState
import app.author.today.work_use_cases.domain.GetWorkLikeInfo
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.you_are_interested_api.use_cases.SaveInterestingWork

import com.github.terrakok.cicerone.Screen

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

/**
 * Acts as presenter, audio player listener, sleep-timer provider and sleep-timer listener at once,
 * so player and timer callbacks land directly on this instance.
 */
internal class Presenter(
    private val errorMessageHandler: ExceptionMessageHandler,
    private val resourceProvider: ResourceProvider,
    private val playerController: AudioPlayerController,
    private val getWorkData: GetWorkDataForPlayer,
    private val getAudioPlayerSettings: GetAudioPlayerSettings,
    private val updateAudioPlayerSettings: UpdateAudioPlayerSettings,
    private val router: AuthorTodayRouter,
    private val accountManager: AtAccountManager,
    private val startPurchaseWithOpenBookScreen: StartPurchaseWithOpenBookScreen,
    private val setWorkLike: SetWorkLike,
    private val getWorkLikeInfo: GetWorkLikeInfo,
    private val updateDownloadOption: UpdateDownloadOption,
    private val getDownloadOption: GetDownloadOption,
    private val updateStatus: UpdateStatus,
    private val saveInterestingWork: SaveInterestingWork,
    private val watchDownloadState: WatchDownloadState,
) : AudioBookPlayer.Presenter(),
    AudioPlayerController.Listener,
    SleepTimerControllerProvider,
    SleepTimerController.Listener {

    /**
     * The last rendered model. It is replaced by every renderState call and read by nearly every
     * handler as the source of truth for the screen.
     */
    private var viewModel: PlayerViewModel? = null
    /**
     * The loaded work with its chapter list. Chapter lookups, previous/next navigation and
     * playback requests use it.
     */
    private var audioBook: AudioBookData? = null

    /**
     * The player controller doubles as the sleep-timer controller, so the timer and the playback
     * share one object.
     */
    override fun getSleepTimerController(): SleepTimerController = playerController
    /**
     * Each long-running collector started by `play` is kept in a field so a repeated `play` can
     * cancel it before starting a new one.
     */
    private var playerStateJob: Job? = null
    private var settingsJob: Job? = null
    private var sleepTimerJob: Job? = null

    /**
     * Time of the last shown error. Starting at EPOCH makes the first message pass the time check.
     */
    private var lastMessageTime: Instant = EPOCH

    /**
     * Coroutine handler that sends uncaught failures from launched work to handleError.
     */
    private val errorAnalyticsHandler = createExceptionHandler(::handleError)

    private var lastErrorMessage: String? = null

    /**
     * Also stops the sleep timer. If content is already on screen, the error is a transient
     * message that goes through the duplicate filter. Otherwise it replaces the screen with an
     * error state whose retry reloads the view and whose back button leaves the screen.
     */
    private fun handleError(error: Throwable) {
        // Falls back to a generic string when the message handler cannot describe the exception.
        val message = errorMessageHandler.tryHandleException(error) ?: resourceProvider.getString(R.string.q)
        getSleepTimerController().stop()
        if (viewModel != null) {
            if (shouldShowMessage(message)) viewState.showError(message)
        } else {
            viewState.onState(
                AudioBookPlayer.State.Error(
                    ErrorState.Factory(resourceProvider).createWithRetryButton(
                        message = message,
                        onBack = { router.exit() },
                        firstButtonAction = { viewState.reload() },
                    ),
                ),
            )
        }
    }

    /**
     * Switches to another chapter: marks it as playing, updates the previous/next buttons, then
     * restarts audio through seekTo. Does nothing when there is no model or no chapter list.
     */
    private fun playChapter(book: AudioBookData, chapterId: Int, chapterTitle: String, offsetSecond: Int = 0) {
        val model = viewModel ?: return
        val chapters = model.chapters ?: return
        // The model is rendered with offset 0 here. The real offset is applied by seekTo →
        // playChapterAudio, which renders again with offsetSecond.
        renderState(
            model = model.copy(
                chapterTitle = chapterTitle,
                offsetSecond = 0,
                isPlaying = true,
                prevChapterButtonAvailable = book.hasPreviousAvailableChapter(chapterId),
                nextChapterButtonAvailable = book.hasNextAvailableChapter(chapterId),
                chapters = chapters.markChapters(chapterId),
            ),
        )
        // seekTo looks up the chapter marked Playing, which is the one just set by markChapters
        // above.
        seekTo(second = offsetSecond)
    }

    // The same message is shown again only after 5 seconds
    private fun shouldShowMessage(message: String): Boolean {
        // A different message always passes. Example: the same text shown at t=0 is suppressed at
        // t=3. Because the time is updated even when the message is suppressed, it is also
        // suppressed at t=7, since 3+5 > 7.
        val shouldShow = lastErrorMessage != message || lastMessageTime.plus(5L, DateTimeUnit.SECOND) < now()
        lastMessageTime = now()
        lastErrorMessage = message
        return shouldShow
    }

    /**
     * Shows the loading state, then starts the collectors. Any job left over from an earlier call
     * is cancelled first, so calling this again does not create duplicates.
     */
    override fun play(workId: Int, chapterId: Int?, autoPlay: Boolean) {
        viewState.onState(AudioBookPlayer.State.Loading)
        // Only the first login-state emission uses the caller's chapterId and autoPlay. Later
        // emissions, such as a login or logout, reload the data while keeping the chapter
        // currently shown and never start playback on their own.
        var isFirstUpdate = true
        playerStateJob?.cancel()
        playerStateJob = launch(errorAnalyticsHandler) {
            accountManager.loggedInFlow
                .collect {
                    // On the first run the given chapterId wins. Afterwards the playing chapter
                    // from the model is preferred, with the given id as the last fallback.
                    updateWorkData(
                        workId = workId,
                        chapterId = chapterId?.takeIf { isFirstUpdate } ?: viewModel?.playingChapter?.id ?: chapterId,
                        autoPlay = if (isFirstUpdate) autoPlay else false,
                    )
                    isFirstUpdate = false
                }
        }
        settingsJob?.cancel()
        // Each settings emission goes to the model (ignored until a model exists) and to the
        // player controller, so speed changes apply to the audio that is playing.
        settingsJob = launch {
            getAudioPlayerSettings.getDefaultSettings()
                .collect { settings ->
                    renderState(viewModel?.copy(playerSettings = settings))
                    playerController.updateSettings(settings)
                }
        }
        sleepTimerJob?.cancel()
        sleepTimerJob = launch {
            // The presenter is registered once before restoring state. Every listener then
            // receives the restored info with an unknown service state (null).
            val controller = getSleepTimerController()
            // Removing before adding keeps this presenter registered once even when `play` runs
            // several times.
            controller.removeListener(this@Presenter)
            controller.addListener(this@Presenter)
            val info = controller.restoreState()
            controller.listeners.forEach { listener ->
                listener.onStateChanged(info = info, isServiceAlive = null)
            }
        }
        // This job is not stored, so a repeated `play` does not cancel it. dismiss runs before a
        // new observation starts.
        launch {
            watchDownloadState.dismiss()
            watchDownloadState.observeDownloadStates(workId)
                .collect { downloads ->
                    val model = viewModel ?: return@collect
                    val chapters = model.chapters ?: return@collect
                    // Chapters missing from the emitted map are shown as NotDownload. Emissions
                    // that arrive before the model exists are dropped.
                    val updated = chapters.map { item ->
                        item.copy(downloadState = downloads[item.id] ?: DownloadState.NotDownload)
                    }
                    renderState(model.copy(chapters = updated))
                }
        }
        saveInterestingWork.saveWork(workId)
    }

    /**
     * Asks the player for its current state, then collects the work data. Every emission rebuilds
     * the whole model, renders it and may start playback.
     */
    private suspend fun updateWorkData(
        workId: Int,
        chapterId: Int?,
        autoPlay: Boolean,
    ) {
        // The player's isPlaying flag is passed on so the data source knows whether playback is
        // active for this work.
        val playerData = playerController.loadWork(workId)
        val data = getWorkData.getWorkData(
            workId = workId,
            isPlayerActive = playerData.isPlaying,
        )
        data.collect { (workEntity, progress) ->
            audioBook = workEntity
            val likeInfo = getWorkLikeInfo.getWorkLikeInfo(workId)
            val downloadOption = getDownloadOption.getDownloadOption(workId)
            // Subscribes this presenter to player callbacks for the work. This runs on every
            // emission.
            playerController.subscribe(workId, this@Presenter)

            fun findChapter(chapterId: Int): ChapterData? = workEntity.findChapter(chapterId)
            // Chapter priority: the explicit id, then the player's chapter if it is playing, then
            // the saved progress chapter, then the chapter already shown. If the chosen id is not
            // found in the work, the first chapter is used instead.
            val chapter = (chapterId
                ?: playerData.chapterId.takeIf { playerData.isPlaying }
                ?: progress?.chapterId
                ?: viewModel?.playingChapter?.id)
                ?.let(::findChapter)
                ?: workEntity.chapters.first()

            // Keeps the on-screen position when the same chapter stays selected. Otherwise it uses
            // the saved progress, but only if that progress belongs to this chapter. In every
            // other case it starts from 0.
            fun getOffsetSecond(): Int {
                val isCurrentChapter = viewModel?.playingChapter?.id == chapter.id
                return viewModel?.offsetSecond?.takeIf { isCurrentChapter }
                    ?: progress?.progressSeconds?.takeIf { progress.chapterId == chapter.id }
                    ?: 0
            }

            fun getDurationSecond(): Int {
                return chapter.durationSeconds
            }

            val offsetSecond = getOffsetSecond()
            // Chapters before the selected one are marked WasPlayed and those after it NotPlayed,
            // with the selected one as Playing. That matches the layout markChapters produces
            // later.
            val playedChapters = workEntity.getChaptersBefore(chapter.id)

            val downloadStates = watchDownloadState.getDownloadStates(workId)

            val chapters = playedChapters.map { item ->
                ChapterViewModel(
                    data = item,
                    state = ChapterViewModel.State.WasPlayed,
                    downloadState = downloadStates[item.id] ?: DownloadState.NotDownload,
                )
            } + ChapterViewModel(
                data = chapter,
                state = ChapterViewModel.State.Playing,
                downloadState = downloadStates[chapter.id] ?: DownloadState.NotDownload,
            ) + workEntity.getChaptersAfter(chapter.id).map { item ->
                ChapterViewModel(
                    data = item,
                    state = ChapterViewModel.State.NotPlayed,
                    downloadState = downloadStates[item.id] ?: DownloadState.NotDownload,
                )
            }
            // Stored settings are read once for the initial model. The settings collector in
            // `play` updates them afterwards.
            val settings = getAudioPlayerSettings.getSettings()
            val model = PlayerViewModel(
                workId = workId,
                workTitle = workEntity.workTitle,
                authors = workEntity.authors,
                chapterTitle = chapter.title,
                coverUrl = workEntity.coverUrl,
                offsetSecond = offsetSecond,
                bufferedSecond = offsetSecond,
                durationSecond = getDurationSecond(),
                isPlaying = false,
                isBuffering = false,
                prevChapterButtonAvailable = workEntity.hasPreviousAvailableChapter(chapter.id),
                nextChapterButtonAvailable = workEntity.hasNextAvailableChapter(chapter.id),
                chapters = chapters,
                playerSettings = settings,
                userIsAuthor = workEntity.userIsAuthor,
                price = workEntity.price,
                discount = workEntity.discount,
                sellSuspended = workEntity.priceStatus == WorkPriceStatus.Suspended,
                isPurchased = workEntity.isPurchased,
                isLiked = likeInfo.getOrDefault(false),
                inLibraryStatus = workEntity.inLibraryStatus,
                downloadOption = downloadOption.fromEntity(),
            )
            // The model is assigned and rendered directly here, without renderState, because this
            // is a full replacement rather than a patch.
            viewModel = model
            viewState.onState(AudioBookPlayer.State.Content(playerData = model))
            // The player state is queried again so the autoplay decision uses the state at this
            // emission, not the state from before the data flow started.
            val playerWorkData = playerController.loadWork(workId)
            // With autoPlay set: if another chapter is playing, it is paused and the selected
            // chapter starts at 0. If the same chapter is playing, nothing changes. If nothing is
            // playing, playback starts at the computed offset.
            if (autoPlay) {
                if (playerWorkData.isPlaying) {
                    if (playerWorkData.chapterId != chapter.id) {
                        playerController.pause()
                        playChapterAudio(
                            secondOffset = 0,
                            chapter = chapter,
                            book = workEntity,
                        )
                    }
                } else {
                    seekTo(second = offsetSecond)
                }
            }
            // When the progress needs a network update, the view is asked to show a dialog with
            // that chapter and position.
            if (progress != null && progress.needRequestUpdate) {
                viewState.showProgressFromNetDialog(
                    chapterId = progress.chapterId,
                    progressSeconds = progress.progressSeconds,
                )
            }
        }
    }

    /**
     * Applies a chosen progress point: seeks within the current chapter, or switches to the other
     * chapter and starts it at progressSeconds. Unknown chapter ids are ignored.
     */
    override fun saveProgress(chapterId: Int, progressSeconds: Int) {
        val model = viewModel ?: return
        val book = audioBook ?: return
        if (model.playingChapter?.id == chapterId) {
            seekTo(progressSeconds)
        } else {
            val chapter = book.findChapter(chapterId) ?: return
            playChapter(book, chapterId, chapterTitle = chapter.title, offsetSecond = progressSeconds)
        }
    }

    /**
     * Only the stored settings are updated. The new speed reaches the model and the player through
     * the settings collector in `play`.
     */
    override fun setSpeed(speed: Float) {
        val model = viewModel ?: return
        val settings = model.playerSettings ?: return
        launch(errorAnalyticsHandler) {
            updateAudioPlayerSettings.updateSettings(settings.copy(speed = speed))
        }
    }

    /**
     * Opens the speed menu with the current speed. This relies on playerSettings being set once a
     * model exists.
     */
    override fun onPlayClick() {
        val model = viewModel ?: return
        viewState.openSpeedMenu(model.playerSettings!!.speed)
    }

    /**
     * When the user is logged in, the model and the cached work are updated before the server call
     * (failures go to handleError). Otherwise the caller's rollback runs and the authorization
     * screen opens.
     */
    override fun changeLibraryStatus(
        status: WorkLibraryStatus,
        rollback: () -> Unit
    ) {
        if(accountManager.isLoggedIn) {
            val model = viewModel ?: return

            audioBook = audioBook?.copy(inLibraryStatus = status)
            renderState(
                model = model.copy(
                    inLibraryStatus = status,
                    downloadOption = when (status) {
                        // Setting the status to None or Dislike also resets the download option to
                        // NotDownload. Other statuses keep the current option.
                        WorkLibraryStatus.None,
                        WorkLibraryStatus.Dislike -> DownloadOptionItem.NotDownload

                        else -> model.downloadOption
                    },
                ),
            )
            launch(errorAnalyticsHandler) {
                updateStatus.updateStatus(model.workId, status)
            }
        } else {
            rollback()
            router.navigateTo(AuthorizationFeature.create().load())
        }
    }

    /**
     * Opens the library status menu, preselected with the current status.
     */
    override fun onDownloadClick() {
        val model = viewModel ?: return
        viewState.openWorkStatusMenu(inLibraryStatus = model.inLibraryStatus)
    }

    /**
     * Toggles playback: if it was paused, playback restarts at the current offset through seekTo.
     * If it was playing, the player is paused. The model is flipped first either way.
     */
    override fun onNextChapter() {
        val model = viewModel ?: return
        val isPlaying = !model.isPlaying
        renderState(model = model.copy(isPlaying = isPlaying))
        if (isPlaying) {
            seekTo(second = model.offsetSecond)
        } else {
            playerController.pause()
        }
    }

    override fun onPreviousChapter() {
        val book = audioBook ?: return
        val model = viewModel ?: return
        // More than 5 seconds into a chapter restarts it. Example: at 12 s it seeks to 0, while at
        // 3 s it moves to the previous chapter. Nothing happens when there is no previous chapter.
        if (model.offsetSecond > 5) {
            seekTo(0)
        } else {
            val playingChapter = model.playingChapter ?: return
            val prevChapterId = book.getPreviousChapter(playingChapter.id) ?: return
            playChapter(book, prevChapterId.id, chapterTitle = prevChapterId.title)
        }
    }

    /**
     * Every seek restarts playback with startPlayback at the given second, rather than moving
     * within a running stream.
     */
    override fun seekTo(second: Int) {
        val book = audioBook ?: return
        val model = viewModel ?: return
        val chapters = model.chapters ?: return
        // Expects exactly one chapter marked Playing. The chapter lists built in this class always
        // have one.
        val playerChapter = chapters.first { it.state == ChapterViewModel.State.Playing }
        val chapter = book.findChapter(playerChapter.id) ?: return
        playChapterAudio(second, chapter, book)
    }

    /**
     * Renders the chapter as playing at secondOffset, then asks the controller to start playback
     * asynchronously. Failures go to handleError.
     */
    private fun playChapterAudio(secondOffset: Int, chapter: ChapterData, book: AudioBookData) {
        val model = viewModel
        // When there is no model, the copy below is null and renderState skips rendering, but
        // playback is still requested.
        val chapters = (model?.chapters ?: emptyList())
        renderState(
            model = model?.copy(
                chapterTitle = chapter.title,
                offsetSecond = secondOffset,
                isPlaying = true,
                prevChapterButtonAvailable = book.hasPreviousAvailableChapter(chapter.id),
                nextChapterButtonAvailable = book.hasNextAvailableChapter(chapter.id),
                chapters = chapters.markChapters(chapter.id),
            ),
        )
        // The settings from the model are preferred. The stored settings are read only when the
        // model has none.
        launch(errorAnalyticsHandler) {
            playerController.startPlayback(
                data = AudioPlayerData(
                    workId = book.id,
                    chapterId = chapter.id,
                    titleName = book.workTitle,
                    chapterName = chapter.title,
                    authors = book.authors,
                    coverUrl = book.coverUrl,
                    secondOffset = secondOffset,
                    settings = viewModel?.playerSettings ?: getAudioPlayerSettings.getSettings()
                )
            )
        }
    }

    /**
     * A negative progress updates only the buffered position and leaves the shown offset as it is.
     */
    override fun onProgressChanged(progressSeconds: Int, bufferedPosition: Int) {
        val model = viewModel
        if(progressSeconds >=0) {
            renderState(model = model?.copy(offsetSecond = progressSeconds, bufferedSecond = bufferedPosition))
        } else {
            renderState(model = model?.copy(bufferedSecond = bufferedPosition))
        }
    }

    /**
     * Timer start and finish both show the timer as off. onTick shows it as on with the remaining
     * duration.
     */
    override fun onStart() {
        viewState.updateSleepTimer(timerWorkState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOff)
    }

    override fun onFinish() {
        viewState.updateSleepTimer(timerWorkState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOff)
    }

    override fun onTick(duration: Long) {
        viewState.updateSleepTimer(duration, SleepTimerInfo.SleepTimerWorkState.SleepTimerOn)
    }

    /**
     * Follows a chapter change reported by the player: resets the offset and remarks the list
     * without touching isPlaying. Ids not in the work are ignored.
     */
    override fun onChapterChanged(chapterId: Int) {
        val book = audioBook ?: return
        val model = viewModel ?: return
        val chapters = model.chapters ?: return
        val chapter = book.findChapter(chapterId) ?: return
        renderState(
            model = model.copy(
                chapterTitle = chapter.title,
                offsetSecond = 0,
                prevChapterButtonAvailable = book.hasPreviousAvailableChapter(chapterId),
                nextChapterButtonAvailable = book.hasNextAvailableChapter(chapterId),
                chapters = chapters.markChapters(chapterId),
            ),
        )
    }

    /**
     * Shows the timer as on but passes no duration.
     */
    override fun onPause() {
        viewState.updateSleepTimer(timerWorkState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOn)
    }

    /**
     * Player state callbacks only patch the model. Before the first load the copy is null and
     * nothing is rendered.
     */
    override fun onPlaybackStarted() {
        val model = viewModel
        renderState(
            model = model?.copy(
                isPlaying = true,
            ),
        )
    }

    /**
     * Durations of zero or less are ignored, so the chapter's duration from the data stays in
     * place.
     */
    override fun onDurationChanged(durationSeconds: Int) {
        if (durationSeconds <= 0) return
        renderState(viewModel?.copy(durationSecond = durationSeconds))
    }

    override fun onBufferingChanged(isBuffering: Boolean) {
        renderState(viewModel?.copy(isBuffering = isBuffering))
    }

    override fun onPlaybackStopped() {
        renderState(
            viewModel?.copy(
                isPlaying = false,
            ),
        )
    }

    /**
     * Passes the timer info through. isServiceAlive is null for the state restored in `play`.
     */
    override fun onStateChanged(info: SleepTimerInfo, isServiceAlive: Boolean?) {
        viewState.updateSleepTimer(info.duration, info.timerState, info.progressType, isServiceAlive)
    }

    /**
     * Stops the playing and buffering indicators, maps the error code to a message and shows it
     * only if it passes the duplicate filter.
     */
    override fun onError(e: AudioPlayerController.AudioPlayerControllerException) {
        renderState(
            viewModel?.copy(
                isPlaying = false,
                isBuffering = false,
            ),
        )
        val message = when(e.code) {
            AudioPlayerController.ErrorCodes.NetworkError -> resourceProvider.getString(R.string.u)
            AudioPlayerController.ErrorCodes.ServerError -> resourceProvider.getString(R.string.v)
            AudioPlayerController.ErrorCodes.NotFoundError -> resourceProvider.getString(R.string.j)
            AudioPlayerController.ErrorCodes.UnknownError -> resourceProvider.getString(R.string.q)
        }.let { message ->
            if (shouldShowMessage(message)) message
            else null
        }

        if (message != null) {
            viewState.showError(message)
        }
    }

    /**
     * Rewinds by the backwardRewindSeconds setting, relative to the current offset.
     */
    override fun onReportClick() {
        val model = viewModel ?: return
        seekTo(second = model.offsetSecond - model.playerSettings!!.backwardRewindSeconds)
    }

    /**
     * Unregisters from the timer, releases the player and dismisses download tracking before the
     * base cleanup.
     */
    override fun onDestroy() {
        getSleepTimerController().removeListener(this@Presenter)
        playerController.release()
        watchDownloadState.dismiss()
        super.onDestroy()
    }

    /**
     * Skips forward by the forwardRewindSeconds setting.
     */
    override fun onResume() {
        val model = viewModel ?: return
        seekTo(second = model.offsetSecond + model.playerSettings!!.forwardRewindSeconds)
    }

    /**
     * Moves to the next chapter from the beginning. Nothing happens when the playing chapter is
     * the last one.
     */
    override fun onSleepTimerClick() {
        val book = audioBook ?: return
        val model = viewModel ?: return
        val playingChapter = model.playingChapter ?: return
        val nextChapter = book.getNextChapter(playingChapter.id) ?: return
        playChapter(book, nextChapter.id, chapterTitle = nextChapter.title)
    }

    /**
     * Leaves the screen.
     */
    override fun onOptionsClick() {
        router.exit()
    }

    /**
     * Leaves the player first. A logged-out user is sent to authorization with the work id for
     * purchase. Otherwise a purchase starts, using the default exception handler instead of
     * handleError.
     */
    override fun onShareClick() {
        val book = audioBook ?: return
        router.exit()
        if (!accountManager.isLoggedIn) {
            router.navigateTo(AuthorizationFeature.create(purchaseWorkId = book.id).load() as Screen)
        } else {
            launch(defaultExceptionHandler()) {
                startPurchaseWithOpenBookScreen.startPurchase(
                    workId = book.id,
                    reward = false,
                )
            }
        }
    }

    /**
     * Unavailable chapters only show a message, and the current playback is left alone.
     */
    override fun onChapterSelected(chapter: ChapterViewModel) {
        val book = audioBook ?: return
        if (chapter.isAvailable) {
            playChapter(book, chapter.id, chapterTitle = chapter.title)
        } else {
            viewState.showMessage(resourceProvider.getString(R.string.k))
        }
    }

    /**
     * Does nothing when the option has not changed. Otherwise the option is shown at once and then
     * saved.
     */
    override fun onDownloadOptionSelected(option: DownloadOptionItem) {
        val model = viewModel ?: return
        if (model.downloadOption != option) {
            renderState(model.copy(downloadOption = option))
            launch(errorAnalyticsHandler) {
                updateDownloadOption.updateDownloadOption(model.workId, option.toEntity())
            }
        }
    }

    /**
     * The exception handler puts back the like state from before the click and reports the error.
     */
    override fun onLikeChanged(liked: Boolean) {
        val model = viewModel ?: return
        val previousIsLiked = model.isLiked
        launch(
            context = createExceptionHandler {
                renderState(model.copy(isLiked = previousIsLiked))
                handleError(it)
            },
        ) {
            // Shown optimistically. The server is called only if its state differs.
            renderState(model.copy(isLiked = liked))
            // getOrThrow turns a failed result into an exception, which the handler above turns
            // into a rollback.
            val like = getWorkLikeInfo.getWorkLikeInfo(model.workId).getOrThrow()
            if (like == liked) return@launch
            setWorkLike.setWorkLike(model.workId, liked).getOrThrow()
        }
    }

    /**
     * Report opens the report dialog and GoToDescriptionScreen opens the book page. The Download
     * option is not handled here.
     */
    override fun onCommonOptionSelected(option: CommonOptionsItems) {
        val model = viewModel ?: return
        when (option) {
            CommonOptionsItems.Report -> viewState.showReportDialog(model.workId)
            CommonOptionsItems.GoToDescriptionScreen -> {
                router.navigateTo(BookPageFeature.create(workId = model.workId).load())
            }

            is CommonOptionsItems.Download -> Unit
        }
    }
    /**
     * The download menu is enabled only for a logged-in user whose status is not None or Dislike.
     * The text shown when it is disabled depends on login state and status.
     */
    override fun onLibraryStatusClick() {
        val model = viewModel ?: return
        val enabled = accountManager.isLoggedIn
                && model.inLibraryStatus !in setOf(
            WorkLibraryStatus.None,
            WorkLibraryStatus.Dislike,
        )
        val downloadTitle = when(accountManager.isLoggedIn) {
            true -> when (model.inLibraryStatus) {
                WorkLibraryStatus.None -> resourceProvider.getString(R.string.o)
                WorkLibraryStatus.Dislike -> resourceProvider.getString(R.string.m)
                else -> resourceProvider.getString(R.string.l)
            }
            false -> resourceProvider.getString(R.string.n)
        }
        viewState.openOptions(
            canOpenDownloadMenu = enabled,
            onOpenDownloadErrorMessage = downloadTitle,
            initializedDownloadOption = model.downloadOption,
        )
    }

    /**
     * The single path for patching the screen: a null model, as produced by copying a missing
     * viewModel, is ignored, so no content is rendered before data loads.
     */
    private fun renderState(model: PlayerViewModel?) {
        model ?: return
        viewModel = model
        viewState.onState(state = AudioBookPlayer.State.Content(playerData = model))
    }

    /**
     * Rebuilds the states around the current chapter. Example with 5 chapters and index 2:
     * chapters 0–1 become WasPlayed, chapter 2 becomes Playing, and takeLast(4-2) turns chapters
     * 3–4 into NotPlayed.
     */
    private fun List<ChapterViewModel>.markChapters(currentChapterId: Int): List<ChapterViewModel> {
        // The id must be in the list. With -1, take(-1) throws.
        val index = indexOfFirst { it.id == currentChapterId }
        val chaptersBefore = take(index).map {
            it.copy(state = ChapterViewModel.State.WasPlayed)
        }
        val current = get(index).copy(state = ChapterViewModel.State.Playing)
        val chaptersAfter = takeLast(lastIndex - index).map {
            it.copy(state = ChapterViewModel.State.NotPlayed)
        }
        return chaptersBefore + current + chaptersAfter
    }

    companion object
}
