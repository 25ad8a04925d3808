/*
 * Runs a bound and started Android service that reads chapters of a work aloud through
 * TtsReaderController, shows a media notification with a media session, and drives a sleep timer.
 * UI clients send Messenger messages that handleMessage processes on the main looper, while start
 * intents (playback, media buttons, silent start) go through processIntent, and both paths fill
 * the shared mutable currentInfo. Play, pause, rewind, forward and playUtterance take
 * playbackMutex in turn, and ProgressListenerWrapper turns sentence events into progress,
 * notification updates and chapter changes. Progress and reading statistics are offered to the
 * bound client first and saved here when there is none or sending fails. The companion object
 * holds the message codes and the factories clients use to build matching messages and intents.
 */
package app.author.today.text_to_speech_impl.service

import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.ServiceCompat
import androidx.core.os.bundleOf
import app.author.today.core.app_state.StatisticsStopwatch
import app.author.today.core.base_components.DiMonitor
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.extensions.currentInstant
import app.author.today.core.extensions.EPOCH
import app.author.today.core.extensions.pendingIntentFlags
import app.author.today.core.extensions.secondsToMillis
import app.author.today.core_audio_notifications_api.AtMediaButtonReceiver
import app.author.today.core_audio_notifications_api.AudioNotificationCommonActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationController
import app.author.today.core_audio_notifications_api.AudioShortListActionsIntentsProvider
import app.author.today.core_audio_notifications_api.PlayState
import app.author.today.core_audio_notifications_api.dto.NotificationInfo
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerProgressType.Percent
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerProgressType.Time
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerWorkState.SleepTimerOn
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo
import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo
import app.author.today.navigation.features.ReaderFeature
import app.author.today.reader.domain.usecases.contract.SaveProgress
import app.author.today.reader.domain.usecases.contract.SaveReadingStatistics
import app.author.today.reader.domain.usecases.contract.SendProgress
import app.author.today.reader.domain.usecases.contract.SendReadingStatistics
import app.author.today.reader.commonReaderFeatureModule
import app.author.today.start.presentation.view.StartActivity
import app.author.today.sync.model.ChapterStatsModel
import app.author.today.text_to_speech_api.controllers.TtsReaderController
import app.author.today.text_to_speech_api.controllers.TtsServiceController
import app.author.today.text_to_speech_api.exceptions.TtsException
import app.author.today.text_to_speech_api.settings.GetTTSSettings
import app.author.today.text_to_speech_api.utils.PreprocessorForTTS
import app.author.today.text_to_speech_impl.R
import app.author.today.text_to_speech_impl.textToSpeechServiceModule
import app.author.today.text_to_speech_impl.service.TtsService.Companion.State
import app.author.today.text_to_speech_impl.use_cases.contract.GetChapterInfo
import app.author.today.text_to_speech_impl.use_cases.contract.GetNextChapterId
import app.author.today.text_to_speech_impl.use_cases.contract.GetWorkInfo
import app.author.today.text_to_speech_impl.utils.AudioBecomingNoisyManager
import io.github.aakira.napier.Napier
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Instant
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.get
import org.koin.core.inject

/**
 * As its own CoroutineScope on Dispatchers.Main.immediate, every coroutine launched here runs on
 * the main thread and is a child of supervisorJob, so all of them end in onDestroy; as
 * Handler.Callback it receives what arrives through serviceMessenger.
 */
class TtsService :
    Service(),
    KoinComponent,
    CoroutineScope,
    AudioNotificationCommonActionsIntentsProvider,
    AudioShortListActionsIntentsProvider,
    SleepTimer.Listener,
    Handler.Callback {

    init {
        // A module already loaded (by the application or the reader screen) is not loaded again.
        loadKoinModules(
            listOf(
                textToSpeechServiceModule,
                commonReaderFeatureModule
            ).filter { DiMonitor.registerModules(listOf(it)) }
        )
    }

    /**
     * Messenger of the registered UI client, set by MSG_FROM_UI_TYPE_CLIENT_REGISTERED and cleared
     * on unbind, on task removal or when a send hits DeadObjectException; while it is null,
     * updateProgressIfNeed saves progress directly.
     */
    private var clientMessenger: Messenger? = null
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others; cancelling it in
     * onDestroy cancels every job launched in this scope.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    /**
     * Its binder is what onBind returns, and messages sent to it are handled on the main looper by
     * handleMessage.
     */
    private val serviceMessenger = Messenger(Handler(Looper.getMainLooper(), this))
    /**
     * Lets the background Timer thread in scheduleStopTimer run its check on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Written at every sentence start by ProgressListenerWrapper.onSentenceStart.
     */
    private var lastUpdate: Instant = EPOCH
    private var scheduleTimer: Timer? = null
    /**
     * Each job reference is kept so that a new launch of the same kind cancels the one before it.
     */
    private var playPauseJob: Job? = null
    private var stopJob: Job? = null
    private var finishJob: Job? = null
    private var observeJob: Job? = null
    /**
     * Set to true just before stopSelf in stopService and back to false on every onStartCommand.
     */
    private var stopping: Boolean = false

    /**
     * Target component for the media-button pending intents built in createActionIntent.
     */
    private val componentName: ComponentName by lazy {
        ComponentName(this, TtsService::class.java)
    }

    private val readerController: TtsReaderController by inject()
    private val preprocessor: PreprocessorForTTS by inject()
    /**
     * Built lazily on first use, which is the mediaSession access in onCreate; the service passes
     * itself as both intent providers, so the notification buttons are the pending intents defined
     * below.
     */
    internal val notificationController: AudioNotificationController by lazy {
        get<AudioNotificationController.Factory>().create(
            this,
            getString(R.string.i),
            getString(R.string.j),
            getString(R.string.h),
            this,
            this,
            null,
            false,
        )
    }

    // Pauses playback when the audio output becomes noisy (e.g. headphones unplugged)
    private val noisyManager: AudioBecomingNoisyManager by lazy {
        // The callback is active only while registered, and togglePlayPause registers it when
        // playback starts and unregisters it on pause.
        AudioBecomingNoisyManager(this, Handler(Looper.getMainLooper())) {
            pausePlayback()
        }
    }

    private val sleepTimer: SleepTimer by inject()
    private val sleepTimerInfoUseCase: GetSleepTimerInfo by inject()
    private val saveSleepTimerInfoUseCase: SaveSleepTimerInfo by inject()
    /**
     * One listener for the service's lifetime: onStartCommand installs it on the reader when none
     * is set, and stopService detaches it so later reader callbacks return early.
     */
    private val progressListener = ProgressListenerWrapper(this)
    private val ttsSettingsUseCase: GetTTSSettings by inject()
    private val workInfoUseCase: GetWorkInfo by inject()
    private val nextChapterIdUseCase: GetNextChapterId by inject()
    private val chapterInfoUseCase: GetChapterInfo by inject()
    private val saveReadingStatisticsUseCase: SaveReadingStatistics by inject()
    private val sendReadingStatisticsUseCase: SendReadingStatistics by inject()
    private val saveProgressUseCase: SaveProgress by inject()
    private val sendProgressUseCase: SendProgress by inject()

    /**
     * Percent of the current chapter read, taken from readerController.getProgress at each
     * sentence start and forced to 0.0 or 100.0 at a chapter end; it is what gets saved as
     * progress and what contentIntent reopens the reader at.
     */
    private var progress = 0.0
    /**
     * The one mutable record of work, chapter, sentence and state; methods that write `val info =
     * currentInfo` hold the same object, so later changes are visible through it, and only
     * processIntent takes a snapshot with copy().
     */
    internal var currentInfo: CurrentInfo = CurrentInfo()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + supervisorJob +
            CoroutineName(TtsService::class.java.simpleName) + exceptionHandler()

    // Every five minutes checks whether the service is still paused and stops it if so
    private fun scheduleStopTimer() {
        // Only one timer exists at a time, and each pause restarts the five-minute window; the
        // timer is not cancelled on resume, its check simply finds a state other than PAUSE and
        // does nothing.
        scheduleTimer?.cancel()
        scheduleTimer = Timer().apply {
            // First check 300000 ms after scheduling, then every 300000 ms: paused at 0 and left
            // paused, the service stops at the 5-minute check.
            scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        // TimerTask.run executes on the Timer's own thread, so the state read and
                        // stopService are posted to the main thread where the rest of the service
                        // works.
                        mainHandler.post {
                            if (currentInfo.state == State.PAUSE) {
                                stopService()
                            }
                        }
                    }
                },
                5 * 60_000L,
                5 * 60_000L
            )
        }
    }

    /**
     * Returns false only when send throws; a null messenger is skipped by the safe call and still
     * counts as true.
     */
    private fun sendMessage(messenger: Messenger?, message: Message): Boolean {
        try {
            messenger?.send(message)
        } catch (ex: DeadObjectException) {
            // The client's process is gone, so the reference is dropped and later progress saving
            // falls back to this service.
            clientMessenger = null
            return false
        } catch (ex: Throwable) {
            Napier.e("", ex)
            return false
        }
        return true
    }

    /**
     * Teardown order: tell the client, save reading time and progress if playing, reset and
     * persist the sleep timer, shut down the reader, drop foreground and the notification, then
     * stopSelf.
     */
    private fun stopService() {
        stopJob?.cancel()
        // A newer stop request cancels a pending one, so the teardown below runs from the latest
        // call.
        stopJob = launch(exceptionHandler()) {
            val info = currentInfo
            // arg1 is the work id and arg2 FROM_SERVICE_UTTERANCE_FINISH_TYPE_STOP, telling the
            // client playback ended by stopping.
            sendMessage(
                clientMessenger,
                Message.obtain(
                    null,
                    MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH,
                    info.workId,
                    FROM_SERVICE_UTTERANCE_FINISH_TYPE_STOP
                )
            )
            // Only a playing session has unsaved reading time and progress; it is paused and saved
            // before the reader is shut down.
            if (info.state == State.PLAY) {
                info.state = State.PAUSE
                readerController.pause()
                // From here on reader callbacks reach no service state.
                progressListener.detach()
                StatisticsStopwatch.stopTimer(info.workId)
                saveWorkStatistics(info.workId, info.chapterId)
                // Suspends until the client answers or progress is saved here, so the shutdown
                // below waits for it.
                updateProgressIfNeed(info.workId, info.chapterId, info.utteranceId, progress)
            }

            // The sleep timer does not outlive the service; its reset info is persisted so the
            // next start reads it.
            sleepTimer.reset()
            saveSleepTimerInfoUseCase.saveSleepTimerInfo(sleepTimer.getInfo())

            readerController.shutdown()
            // STOP_FOREGROUND_REMOVE also removes the foreground notification.
            ServiceCompat.stopForeground(
                this@TtsService,
                ServiceCompat.STOP_FOREGROUND_REMOVE
            )
            notificationController.stop()
            stopping = true
            stopSelf()
        }
    }

    /**
     * Returns false and changes nothing when the use case has no chapter; otherwise stores the
     * chapter id and name, refreshes the notification, moves the reader to the chapter and starts
     * speaking the preprocessed text, which is built from the chapter text, work title, chapter
     * title and authors.
     */
    private suspend fun updateChapterInfo(chapterId: Int): Boolean {
        val chapterInfo = chapterInfoUseCase.getChapterInfo(currentInfo.workId, chapterId)
            ?: return false
        currentInfo.chapterId = chapterInfo.chapterId
        // A chapter with no title shows an empty name.
        currentInfo.chapterName = chapterInfo.title ?: ""
        currentInfo.toNotificationInfo()?.let {
            notificationController.updateNotification(it)
        }

        readerController.setPosition(chapterInfo.chapterId)
        val text = preprocessor(
            chapterInfo.text,
            currentInfo.titleName,
            chapterInfo.title,
            currentInfo.authors
        )
        readerController.speak(text)
        return true
    }

    /**
     * Stores the progress locally first, then asks SendProgress to send it for the work.
     */
    private suspend fun updateProgress(workId: Int, chapterId: Int, lastProgress: Double) {
        Napier.i("Сохраненный прогресс: $lastProgress")
        saveProgressUseCase.saveProgress(workId, chapterId, lastProgress)
        sendProgressUseCase.sendProgress(workId)
    }

    // Lets the bound client save the progress; falls back to saving it here when there is no client
    private suspend fun updateProgressIfNeed(
        workId: Int,
        chapterId: Int,
        utteranceId: String,
        progress: Double
    ) {
        // With no client to ask, progress is saved here straight away.
        if (clientMessenger == null) {
            updateProgress(workId, chapterId, progress)
        } else {
            // The caller is suspended until the client replies or the send fails, so stopService
            // and the pause path move on only after progress has been handled.
            suspendCoroutine<Unit> { continuation ->
                val handler = createExceptionHandler { continuation.resume(Unit) }
                // Taken once so the send below and the null check at the top look at the same
                // messenger reference.
                val messenger = clientMessenger
                val message = Message.obtain(
                    null,
                    MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH,
                    workId,
                    FROM_SERVICE_UTTERANCE_FINISH_TYPE_PROGRESS,
                ).apply {
                    data = bundleOf(
                        MSG_PROGRESS_ARG_CHAPTER_ID to chapterId,
                        MSG_PROGRESS_ARG_UTTERANCE_ID to utteranceId
                    )
                    // A one-off Messenger on the main looper that receives the client's answer: a
                    // reply whose what is MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH means save here,
                    // and any other reply resumes without saving.
                    replyTo = Messenger(Handler(Looper.getMainLooper()) { reply ->
                        launch(handler) {
                            if (reply.what == MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH) {
                                updateProgress(workId, chapterId, progress)
                            }
                            continuation.resume(Unit)
                        }
                        // Returning true marks the reply as handled.
                        true
                    })
                }
                // A failed send means no reply will come, so progress is saved here and the caller
                // resumed.
                if (!sendMessage(messenger, message)) {
                    launch(handler) {
                        updateProgress(workId, chapterId, progress)
                        continuation.resume(Unit)
                    }
                }
            }
        }
    }

    /**
     * Loads the persisted sleep timer, does nothing when none is stored, and in chapter-end mode
     * turns the duration into the percent of chapter still left: reader progress 37.6 gives 100.0
     * - 37.6 = 62.4, truncated to 62, with progress type Percent; otherwise the stored duration is
     * kept as Time.
     */
    private fun updateSleepTimerByPrefs() {
        launch {
            val sleepTimerInfo = sleepTimerInfoUseCase.getSleepTimerInfo() ?: return@launch
            sleepTimer.applyInfo(
                sleepTimerInfo.copy(
                    duration = if (sleepTimerInfo.stopAfterChapterEnds) {
                        (100.0 - readerController.getProgress()).toLong()
                    } else {
                        sleepTimerInfo.duration
                    },
                    progressType = if (sleepTimerInfo.stopAfterChapterEnds) {
                        Percent
                    } else {
                        Time
                    },
                )
            )
        }
    }

    /**
     * Reading time of 10 or less is dropped: 10 saves nothing, 11 is saved as a ChapterStatsModel
     * and then all statistics are sent.
     */
    private suspend fun saveAndSendStatistics(
        workId: Int,
        chapterId: Int,
        readingTime: Long,
    ) {
        if (readingTime > 10) {
            val chapterStatsModel = ChapterStatsModel(chapterId, readingTime)
            saveReadingStatisticsUseCase.saveReadingStatistics(workId, chapterStatsModel)
            sendReadingStatisticsUseCase.sendReadingStatistics()
        }
    }

    /**
     * The time saved is the value StatisticsStopwatch.resetSession returns for the work.
     */
    private suspend fun saveWorkStatistics(workId: Int, chapterId: Int) {
        saveAndSendStatistics(workId, chapterId, StatisticsStopwatch.resetSession(workId))
    }

    /**
     * Persists the timer without stopping it: a zero duration is saved as SleepTimerOff, any other
     * state that is not off as SleepTimerPaused, and an off timer as it is; e.g. SleepTimerOn with
     * 120000 left is saved as SleepTimerPaused with 120000.
     */
    private fun pauseAndSaveSleepTimer() {
        launch {
            val sleepTimerInfo = sleepTimer.getInfo().let {
                if (it.duration == 0L) {
                    it.copy(timerState = SleepTimerOff)
                } else if (it.timerState != SleepTimerOff) {
                    it.copy(timerState = SleepTimerPaused)
                } else it
            }
            saveSleepTimerInfoUseCase.saveSleepTimerInfo(sleepTimerInfo)
        }
    }

    /**
     * Each notification action is a media-button pending intent back to this service carrying the
     * action and a bundle of currentInfo as it is at build time; processIntent reads that bundle
     * back when the intent arrives as ACTION_MEDIA_BUTTON.
     */
    private fun createActionIntent(action: Long): PendingIntent {
        return AtMediaButtonReceiver.buildMediaButtonPendingIntent(
            this,
            componentName,
            TtsService::class,
            action,
            currentInfo.toBundle()
        )
    }

    fun stopIntent(): PendingIntent {
        return createActionIntent(PlaybackStateCompat.ACTION_STOP)
    }

    /**
     * Tapping the notification opens StartActivity in the reader at the current work, chapter and
     * progress; request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
     * extras on each read.
     */
    override val contentIntent: PendingIntent get() {
        val backIntent = StartActivity.createIntent(
            this,
            ReaderFeature.create(
                currentInfo.workId,
                currentInfo.chapterId,
                progress
            ).load()
        )
        return PendingIntent.getActivity(
            applicationContext,
            0,
            backIntent,
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    override val playPauseDescription get() = AudioNotificationController.ActionDescription(
        createActionIntent(PlaybackStateCompat.ACTION_PLAY_PAUSE),
        getString(R.string.tts_play_pause)
    )

    /**
     * The "previous" button rewinds and "next" fast-forwards; there is no chapter skip here.
     */
    override val previousIntent get() = rewindAction().intent

    override val nextIntent get() = nextDescription.intent

    override val nextDescription: AudioNotificationController.ActionDescription get() {
        return AudioNotificationController.ActionDescription(
            createActionIntent(PlaybackStateCompat.ACTION_FAST_FORWARD),
            getString(R.string.g)
        )
    }

    private fun rewindAction(): AudioNotificationController.ActionDescription {
        return AudioNotificationController.ActionDescription(
            createActionIntent(PlaybackStateCompat.ACTION_REWIND),
            getString(R.string.k)
        )
    }

    /**
     * Called when the sleep timer runs out: persist it, tell the client it was reset and its final
     * state, then stop; isActive is that of this coroutine and so true while it runs.
     */
    override fun onFinished(): Unit {
        stopJob?.cancel()
        stopJob = launch(exceptionHandler()) {
            pauseAndSaveSleepTimer()
            sendMessage(clientMessenger, createSleepTimerResetMessage())
            sendMessage(
                clientMessenger,
                createSleepTimerStateMessage(sleepTimer.getInfo(), isActive)
            )
            stopService()
        }
    }

    /**
     * Forwards each remaining duration to the client as it ticks.
     */
    override fun onTick(duration: Long): Unit {
        sendMessage(clientMessenger, createSleepTimerDurationMessage(duration))
    }

    /**
     * Every timer change is persisted and reported, with isActive from this scope reporting
     * whether the service's job is still alive.
     */
    override fun onInfoChanged(sleepTimerInfo: SleepTimerInfo): Unit {
        pauseAndSaveSleepTimer()
        sendMessage(clientMessenger, createSleepTimerStateMessage(sleepTimerInfo, isActive))
    }

    /**
     * After a reset the client receives the new state and then a cancel message.
     */
    override fun onReset(): Unit {
        pauseAndSaveSleepTimer()
        sendMessage(
            clientMessenger,
            createSleepTimerStateMessage(sleepTimer.getInfo(), isActive)
        )
        sendMessage(
            clientMessenger,
            createSleepTimerCancelMessage()
        )
    }

    /**
     * Every client binds to the same messenger; which client gets service messages is decided by
     * MSG_FROM_UI_TYPE_CLIENT_REGISTERED.
     */
    override fun onBind(intent: Intent?): IBinder {
        return serviceMessenger.binder
    }

    /**
     * With the client gone, the notification is refreshed if the same work is still playing; the
     * work id comes from the WORK_ID in AtMediaButtonReceiver.getExtraBundle(intent), -1 when
     * absent.
     */
    override fun onUnbind(intent: Intent): Boolean {
        clientMessenger = null
        val info = AtMediaButtonReceiver.getExtraBundle(intent)
        if (currentInfo.state == State.PLAY && currentInfo.workId == info.getInt("WORK_ID", -1)) {
            notificationController.updateNotification(currentInfo.toNotificationInfo())
        }

        return super.onUnbind(intent)
    }

    /**
     * Runs on the main looper; returns false for codes it does not know and true for every handled
     * one.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_FROM_UI_TYPE_PLAY_IDS_UTTERANCE -> {
                // Attaching the listener here lets timer events reach the client, and a timer that
                // is off is refilled from saved preferences.
                sleepTimer.setListener(this)
                val sleepTimerInfo = sleepTimer.getInfo()
                if (sleepTimerInfo.timerState == SleepTimerOff) {
                    updateSleepTimerByPrefs()
                }
                // A message without an utterance id plays from an empty id.
                msg.data.getString(MSG_SINGLE_DATA_KEY).orEmpty()
                    .also { req ->
                        launch {
                            try {
                                // The chapter text is loaded only when the reader is idle, so
                                // playing a sentence of the chapter being spoken just jumps to it.
                                if (!readerController.isSpeaking()) {
                                    updateChapterInfo(currentInfo.chapterId)
                                }
                                playUtterance(req)
                            } catch (ex: TtsException) {
                                Napier.e("", ex)
                                sendMessage(clientMessenger, createErrorMessage(ex))
                                stopService()
                            }
                        }
                    }
            }

            MSG_FROM_UI_TYPE_STOP -> stopService()
            MSG_FROM_UI_TYPE_PAUSE -> {
                val sleepTimerInfo = sleepTimer.getInfo()
                // Only a chapter-end timer that is running is paused with playback; a time-based
                // timer keeps counting.
                if (sleepTimerInfo.stopAfterChapterEnds && sleepTimerInfo.timerState == SleepTimerOn) {
                    sleepTimer.update(timerState = SleepTimerPaused)
                }
                pausePlayback()
            }

            MSG_FROM_UI_TYPE_PLAY -> {
                // A timer paused with playback resumes when playback does.
                if (sleepTimer.getInfo().timerState == SleepTimerPaused) {
                    sleepTimer.start()
                }
                playIfNotPlaying()
            }

            MSG_FROM_UI_TYPE_CURRENT_INFO -> {
                (readerController.getCurrentSentenceId() ?: currentInfo.utteranceId).let { utteranceId ->
                    val nonNullMessenger = msg.replyTo
                    val fromServiceCurrentInfo = TtsServiceController.CurrentInfo(
                        currentInfo.workId,
                        currentInfo.chapterId,
                        utteranceId,
                    )
                    sendMessage(
                        nonNullMessenger,
                        Message.obtain(null, MSG_FROM_SERVICE_TYPE_CURRENT_INFO).apply {
                            data = fromServiceCurrentInfo.toBundle()
                        },
                    )
                }
            }

            // True only when the asked work is the current one and it is playing.
            MSG_FROM_UI_TYPE_IS_PLAYING_WORK -> {
                sendMessage(
                    msg.replyTo,
                    msgIsPlayResult(msg.arg1)
                )
            }

            // True whenever the asked work is the current one, whatever the state.
            MSG_FROM_UI_TYPE_IS_RUNNING_FOR -> {
                sendMessage(
                    msg.replyTo,
                    msgIsRunningForWorkResult(msg.arg1)
                )
            }

            // From now on service-initiated messages go to this messenger.
            MSG_FROM_UI_TYPE_CLIENT_REGISTERED -> {
                clientMessenger = msg.replyTo
            }

            // Chapter-end mode measures the remaining percent of the chapter: at progress 25.0 the
            // duration is 75 with type Percent. When not playing, that timer is stored as paused
            // so togglePlayPause starts it with playback; otherwise it starts at once.
            MSG_FROM_UI_TYPE_SLEEP_TIMER_START -> {
                val bundle = msg.data
                val sleepTimerInfo = SleepTimerInfo(bundle)
                sleepTimer.setListener(this)
                val progressType = if (sleepTimerInfo.stopAfterChapterEnds) Percent else Time
                val duration = if (sleepTimerInfo.stopAfterChapterEnds) {
                    (100.0 - readerController.getProgress()).toLong()
                } else {
                    sleepTimerInfo.duration
                }
                if (sleepTimerInfo.stopAfterChapterEnds && currentInfo.state != State.PLAY) {
                    sleepTimer.applyInfo(
                        sleepTimerInfo.copy(
                            timerState = SleepTimerPaused,
                            duration = duration,
                            progressType = progressType
                        )
                    )
                } else {
                    sleepTimer.start(
                        duration,
                        sleepTimerInfo.stopAfterChapterEnds,
                        progressType = progressType
                    )
                }
            }

            // Applies the sent settings with speed forced to 1.0f and, in chapter-end mode, the
            // duration recomputed from reader progress as in the start case.
            MSG_FROM_UI_TYPE_SLEEP_TIMER_UPDATE -> {
                val bundle = msg.data
                val sleepTimerInfo = SleepTimerInfo(bundle)
                sleepTimer.applyInfo(
                    sleepTimerInfo.copy(
                        timerState = sleepTimerInfo.timerState,
                        duration = if (sleepTimerInfo.stopAfterChapterEnds) {
                            (100.0 - readerController.getProgress()).toLong()
                        } else {
                            sleepTimerInfo.duration
                        },
                        stopAfterChapterEnds = sleepTimerInfo.stopAfterChapterEnds,
                        speed = 1.0f,
                        progressType = if (sleepTimerInfo.stopAfterChapterEnds) {
                            Percent
                        } else {
                            Time
                        },
                    )
                )
            }

            // Extending keeps the current timer state: chapter-end mode recomputes the remaining
            // percent, an off timer gets 1800 seconds through secondsToMillis, and a running or
            // paused time timer keeps its duration; the result is applied and echoed to the
            // client.
            MSG_FROM_UI_TYPE_SLEEP_TIMER_EXTEND -> {
                val sleepTimerInfo = sleepTimer.getInfo()

                val info = sleepTimerInfo.copy(
                    duration = if (sleepTimerInfo.stopAfterChapterEnds) {
                        (100.0 - readerController.getProgress()).toLong()
                    } else if (sleepTimerInfo.timerState == SleepTimerOff) {
                        1800.secondsToMillis()
                    } else {
                        sleepTimerInfo.duration
                    },
                    speed = 1.0f,
                    progressType = if (sleepTimerInfo.stopAfterChapterEnds) {
                        Percent
                    } else {
                        Time
                    },
                )
                sleepTimer.applyInfo(info)
                sendMessage(clientMessenger, createSleepTimerInfoMessage(info))
            }

            MSG_FROM_UI_TYPE_SLEEP_TIMER_INFO_RESET -> {
                sleepTimer.reset()
            }

            else -> return false
        }
        return true
    }

    /**
     * Reading mediaSession here builds the lazy notificationController; media keys then map as
     * follows: previous and rewind both rewind, next and fast-forward both fast-forward, play
     * toggles, pause pauses, and stop stops the service.
     */
    override fun onCreate() {
        super.onCreate()
        val mediaSession = notificationController.mediaSession
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                rewind()
            }

            override fun onStop() {
                super.onStop()
                stopService()
            }

            override fun onCustomAction(action: String?, extras: Bundle?) {
                super.onCustomAction(action, extras)
            }

            override fun onFastForward() {
                super.onFastForward()
                fastForward()
            }

            override fun onPause() {
                super.onPause()
                pausePlayback()
            }

            override fun onPlay() {
                super.onPlay()
                togglePlayPause()
            }

            override fun onRewind() {
                super.onRewind()
                rewind()
            }

            override fun onSkipToNext() {
                super.onSkipToNext()
                fastForward()
            }
        })
    }

    /**
     * The reader is shut down blocking, before supervisorJob is cancelled, because a coroutine
     * launched in this scope would be cancelled with it.
     */
    override fun onDestroy() {
        runBlocking { readerController.shutdown() }
        scheduleTimer?.cancel()
        scheduleTimer = null
        supervisorJob.cancel()
        notificationController.stop()
        super.onDestroy()
    }

    /**
     * Every start, a silent one included, resets the stopping flag and goes through processIntent;
     * START_NOT_STICKY keeps the system from recreating the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopping = false

        processIntent(intent)

        // The listener is installed only when the reader has none, so repeated starts do not
        // replace it.
        if (readerController.getProgressListener() == null) {
            readerController.setProgressListener(progressListener)
        }
        return START_NOT_STICKY
    }

    /**
     * When the app's task is removed, a service that has left INIT is paused if playing and then
     * stopped; one still in INIT is left alone.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        clientMessenger = null
        currentInfo.takeIf { it.state != State.INIT }?.let { info ->
            if (info.state == State.PLAY) {
                togglePlayPause()
            }
            stopService()
        }
    }

    /**
     * Toggles whenever the state is not PAUSE and arms the five-minute stop check.
     */
    internal fun pausePlayback() {
        if (currentInfo.state != State.PAUSE) {
            togglePlayPause()
            scheduleStopTimer()
        }
    }

    /**
     * Flips between PLAY and PAUSE under playbackMutex. From PAUSE or INIT it goes foreground,
     * applies the TTS settings, loads the chapter if the reader is idle, restarts a paused sleep
     * timer, resumes from the stored sentence, starts the stopwatch and listens for noisy audio.
     * From PLAY it undoes these and saves statistics and progress. The notification then shows the
     * new state, and a TtsException in either branch is reported and stops the service.
     */
    private fun togglePlayPause() {
        launch {
            try {
                playbackMutex.withLock {
                    val info = currentInfo
                    info.state = when (info.state) {
                        State.PAUSE, State.INIT -> {
                            val notification =
                                notificationController.updateNotification(info.toNotificationInfo(), false)
                            try {
                                // A failure to enter the foreground is only logged, and playback
                                // goes on.
                                startForeground(notification.id, notification.notification)
                            } catch (ex: Throwable) {
                                Napier.e("", ex)
                            }
                            readerController.ensure(ttsSettingsUseCase.getSettings(true))
                            if (!readerController.isSpeaking()) {
                                updateChapterInfo(info.chapterId)
                            }
                            if (sleepTimer.getInfo().timerState == SleepTimerPaused) {
                                sleepTimer.start()
                            }
                            readerController.highlightSentence(info.utteranceId)
                            StatisticsStopwatch.startTimer(info.workId)
                            noisyManager.setRegistered(true)
                            State.PLAY
                        }

                        State.PLAY -> {
                            noisyManager.setRegistered(false)
                            StatisticsStopwatch.stopTimer(info.workId)
                            readerController.pause()
                            playPauseJob?.cancel()
                            // Saving runs as its own job so the mutex is not held while waiting
                            // for the client's reply, and a newer pause cancels an older
                            // unfinished save.
                            playPauseJob = launch(exceptionHandler()) {
                                saveWorkStatistics(info.workId, info.chapterId)
                                updateProgressIfNeed(info.workId, info.chapterId, info.utteranceId, progress)
                            }
                            State.PAUSE
                        }
                    }
                    notificationController.updateNotification(info.toNotificationInfo())
                }
            } catch (ex: TtsException) {
                sendMessage(clientMessenger, createErrorMessage(ex))
                stopService()
            }
        }
    }

    private fun playIfNotPlaying() {
        if (currentInfo.state != State.PLAY) {
            togglePlayPause()
        }
    }

    /**
     * Initialised at construction like any property, so it exists before the methods above run; it
     * makes togglePlayPause, rewind, fastForward and playUtterance take turns, so state changes
     * and reader calls do not interleave across their suspension points.
     */
    private val playbackMutex = Mutex()

    /**
     * Marks the state PLAY and asks the reader to rewind; it does not go foreground, refresh the
     * notification or start the stopwatch.
     */
    private fun rewind() {
        launch {
            playbackMutex.withLock {
                currentInfo.state = State.PLAY

                readerController.rewind()
            }
        }
    }

    private fun fastForward(): Unit {
        launch {
            playbackMutex.withLock {
                currentInfo.state = State.PLAY
                readerController.forward()
            }
        }
    }

    /**
     * Builds a MSG_FROM_SERVICE_TYPE_IS_PLAYING_RESULT reply holding one boolean under
     * MSG_SINGLE_DATA_KEY.
     */
    private fun msgIsPlayResult(workId: Int): Message {
        return Message.obtain(null, MSG_FROM_SERVICE_TYPE_IS_PLAYING_RESULT).apply {
            data = bundleOf(
                MSG_SINGLE_DATA_KEY to (currentInfo.workId == workId && currentInfo.state == State.PLAY)
            )
        }
    }

    private fun msgIsRunningForWorkResult(workId: Int): Message {
        return Message.obtain(null, MSG_FROM_SERVICE_TYPE_IS_RUNNING_FOR_RESULT).apply {
            data = bundleOf(
                MSG_SINGLE_DATA_KEY to (currentInfo.workId == workId)
            )
        }
    }

    /**
     * A silent start returns before touching any state. A media-button intent copies a work id
     * found in its bundle into currentInfo, goes foreground and passes the key to the media
     * session. Any other intent switches works if needed, copies its bundle into currentInfo and
     * runs its action. Both of those last two paths end in the INIT block below.
     */
    private fun processIntent(intent: Intent?): Unit {
        if (intent?.action == ACTION_SILENT_START) {
            return
        }

        val info = AtMediaButtonReceiver.getExtraBundle(intent)
        if (intent?.action == Intent.ACTION_MEDIA_BUTTON) {
            try {
                // The bundle only overwrites currentInfo when it carries a work id; the reader is
                // not reset, since the intent was built for the work already loaded.
                if (info.getInt("WORK_ID", -1) != -1) {
                    currentInfo.apply {
                        workId = info.getInt("WORK_ID", -1)
                        chapterId = info.getInt("CHAPTER_ID", -1)
                        // Sentence id order: a non-blank one from the bundle, else the reader's
                        // current sentence, else "tts1".
                        utteranceId = info.getString("UTTERANCE_ID")?.takeIf { it.isNotBlank() }
                            ?: readerController.getCurrentSentenceId() ?: "tts1"
                        titleName = info.getString("TITLE_NAME") ?: ""
                        chapterName = info.getString("CHAPTER_NAME") ?: ""
                        authors = info.getString("AUTHORS") ?: ""
                        coverUrl = info.getString("COVER_URL") ?: ""
                    }

                    val (notificationId, notification) =
                        notificationController.updateNotification(currentInfo.toNotificationInfo(), false)
                    try {
                        startForeground(notificationId, notification)
                    } catch (ex: Throwable) {
                        Napier.e("", ex)
                    }
                }
            } catch (ex: Throwable) {
                Napier.e("", ex)
            }
            // The key is dispatched after the fields are set, so the media session callbacks act
            // on the work just loaded.
            AtMediaButtonReceiver.handleMediaButtonIntent(notificationController.mediaSession, intent)
        } else {
            val tempInfo = currentInfo

            val tempWorkId = info.getInt("WORK_ID", -1)

            // A different work: the old one is paused and its time and progress saved, the reader
            // reset and the state set back to INIT so the block at the end goes foreground again.
            if (tempWorkId != tempInfo.workId) {
                try {
                    // runBlocking waits for the pause to finish because its result decides whether
                    // there is reading time to save.
                    val wasPaused = runBlocking { readerController.pause() }
                    if (wasPaused) {
                        val time = StatisticsStopwatch.resetSession(tempInfo.workId)
                        // A snapshot is needed because tempInfo is currentInfo itself and is
                        // overwritten with the new work right below, while the launched save runs
                        // later.
                        val oldInfo = tempInfo.copy()
                        launch(exceptionHandler()) {
                            saveAndSendStatistics(
                                workId = oldInfo.workId,
                                chapterId = oldInfo.chapterId,
                                readingTime = time,
                            )
                            updateProgressIfNeed(oldInfo.workId, oldInfo.chapterId, oldInfo.utteranceId, progress)
                        }
                    }
                } catch (ex: Throwable) {
                    Napier.e("", ex)
                }
                readerController.reset()
                tempInfo.state = State.INIT
            }

            tempInfo.workId = tempWorkId
            tempInfo.chapterId = info.getInt("CHAPTER_ID", -1)
            tempInfo.utteranceId = info.getString("UTTERANCE_ID")?.takeIf { it.isNotBlank() }
                ?: readerController.getCurrentSentenceId() ?: "tts1"
            tempInfo.titleName = info.getString("TITLE_NAME") ?: ""
            tempInfo.chapterName = info.getString("CHAPTER_NAME") ?: ""
            tempInfo.authors = info.getString("AUTHORS") ?: ""
            tempInfo.coverUrl = info.getString("COVER_URL") ?: ""

            when (intent?.action) {
                ACTION_PLAY_PAUSE -> togglePlayPause()
                ACTION_FORWARD -> fastForward()
                // Stopping returns early so the INIT block does not put the service back in the
                // foreground.
                ACTION_STOP_SERVICE -> {
                    stopService()
                    return
                }

                ACTION_BACKWARD -> rewind()
                else -> {}
            }
        }

        // First start for a work: enter the foreground with its notification, load the cover in
        // the background and begin watching the work's info.
        if (currentInfo.state == State.INIT) {
            val notification = notificationController.updateNotification(currentInfo.toNotificationInfo(), false)
            try {
                startForeground(notification.id, notification.notification)
                launch(exceptionHandler()) {
                    currentInfo.coverUrl?.let { notificationController.updateCoverUrl(it) }
                }
            } catch (ex: Throwable) {
                Napier.e("", ex)
            }
            observeWorkInfo()
        }
    }

    /**
     * Only one collection runs at a time; it follows currentInfo.workId as read when this is
     * called and hands each value to WorkInfoCollector with this service.
     */
    private fun observeWorkInfo() {
        observeJob?.cancel()
        observeJob = launch(exceptionHandler()) {
            workInfoUseCase.getWorkInfo(currentInfo.workId).collect(WorkInfoCollector(this@TtsService))
        }
    }

    /**
     * Jumps to a given sentence under playbackMutex: applies settings, loads the chapter only when
     * the reader is idle, sets PLAY, starts the stopwatch and refreshes the notification; unlike
     * togglePlayPause it does not enter the foreground, and a TtsException goes to the caller.
     */
    suspend fun playUtterance(utteranceId: String): Unit {
        playbackMutex.withLock {
            val info = currentInfo
            readerController.ensure(ttsSettingsUseCase.getSettings(true))
            info.utteranceId = utteranceId
            if (!readerController.isSpeaking()) {
                updateChapterInfo(info.chapterId)
            }
            info.state = State.PLAY
            // Speaking goes on from the requested sentence
            readerController.highlightSentence(utteranceId)
            StatisticsStopwatch.startTimer(info.workId)
            notificationController.updateNotification(info.toNotificationInfo())
        }
    }

    /**
     * Holds the service as nullable so that detach() stops every callback from touching it after
     * the service has stopped.
     */
    class ProgressListenerWrapper(
        private var service: TtsService?
    ) : TtsReaderController.OnProgressChangeListener() {

        /**
         * Progress message for the client with chapter and sentence ids; if the client replies
         * with MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH, the progress is saved locally with
         * saveProgress only, using the ids captured when the message was built.
         */
        private fun TtsService.msgUpdateProgress(sentenceId: String): Message {
            val info = currentInfo
            return Message.obtain(
                null,
                MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH,
                info.workId,
                FROM_SERVICE_UTTERANCE_FINISH_TYPE_PROGRESS,
            ).apply {
                data = bundleOf(
                    MSG_PROGRESS_ARG_CHAPTER_ID to info.chapterId,
                    MSG_PROGRESS_ARG_UTTERANCE_ID to sentenceId,
                )
                replyTo = Messenger(Handler(Looper.getMainLooper()) { message ->
                    if (message.what == MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH) {
                        launch {
                            saveProgressUseCase.saveProgress(info.workId, info.chapterId, progress)
                        }
                    }
                    true
                })
            }
        }

        // The chapter's text has been spoken to its end
        private fun onFinishText() {
            val service = service ?: return
            // A newer chapter end cancels an unfinished chapter switch.
            service.finishJob?.cancel()
            val sleepTimerInfo = service.sleepTimer.getInfo()
            // A running chapter-end sleep timer takes over here: progress is marked 100 and the
            // timer enabled, and no next chapter is loaded.
            if (sleepTimerInfo.stopAfterChapterEnds && sleepTimerInfo.timerState == SleepTimerOn) {
                service.progress = 100.0
                service.sleepTimer.enable()
            } else {
                // Moves on to the next chapter, or stops when there is none
                service.finishJob = service.launch(exceptionHandler()) {
                    val info = service.currentInfo
                    val nextChapterId = service.nextChapterIdUseCase.getNextChapterId(info.workId, info.chapterId)
                    // The last chapter ends at 100%; a next chapter starts from 0%
                    service.progress = if (nextChapterId == null) 100.0 else 0.0
                    // Also stops when the next chapter exists but its info cannot be loaded.
                    if (nextChapterId == null || !service.updateChapterInfo(nextChapterId)) {
                        service.stopService()
                    }
                }
            }
        }

        /**
         * For each sentence: store its id, refresh the notification, resume the stopwatch, send
         * the progress message, then read the reader's new percent into progress.
         */
        override fun onSentenceStart(sentenceId: String) {
            val service = service ?: return
            service.lastUpdate = currentInstant()
            val info = service.currentInfo
            info.utteranceId = sentenceId
            service.notificationController.updateNotification(info.toNotificationInfo())
            StatisticsStopwatch.resumeTimer(info.workId)
            service.sendMessage(
                service.clientMessenger,
                service.msgUpdateProgress(sentenceId)
            )
            service.progress = service.readerController.getProgress()
        }

        /**
         * Tells the client the chapter text ended (arg2 FROM_SERVICE_UTTERANCE_FINISH_TYPE_END),
         * then moves on or stops.
         */
        override fun onEnd() {
            val service = service ?: return
            val info = service.currentInfo
            service.sendMessage(
                service.clientMessenger,
                Message.obtain(
                    null,
                    MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH,
                    info.workId,
                    FROM_SERVICE_UTTERANCE_FINISH_TYPE_END
                )
            )
            onFinishText()
        }

        fun detach() {
            service = null
        }
    }

    /**
     * A data class with var fields, so copy() gives the snapshot processIntent needs; toBundle
     * writes the same keys processIntent reads and createPlaybackIntent writes, so a bundle made
     * here can be read back there.
     */
    data class CurrentInfo(
        var state: State = State.INIT,
        var workId: Int = -1,
        var chapterId: Int = -1,
        var utteranceId: String = "",
        var titleName: String = "",
        var chapterName: String? = null,
        var authors: String = "",
        var coverUrl: String? = null,
    ) {
        fun toBundle(): Bundle {
            return bundleOf(
                "WORK_ID" to workId,
                "CHAPTER_ID" to chapterId,
                "UTTERANCE_ID" to utteranceId,
                "TITLE_NAME" to titleName,
                "CHAPTER_NAME" to chapterName,
                "AUTHORS" to authors,
                "COVER_URL" to coverUrl
            )
        }

        /**
         * INIT and PLAY both show as playing; only PAUSE shows as paused.
         */
        fun toNotificationInfo(): NotificationInfo {
            return NotificationInfo(
                titleName,
                chapterName,
                authors,
                if (state == State.PAUSE) PlayState.PAUSE else PlayState.PLAY,
            )
        }
    }

    /**
     * UI-to-service codes are the MSG_FROM_UI_* values handled in handleMessage; the
     * MSG_FROM_SERVICE_* values are what clients receive, and arg2 of
     * MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH is one of the FROM_SERVICE_UTTERANCE_FINISH_TYPE_*
     * values.
     */
    companion object {
        private const val ACTION_FORWARD = "app.author.today.text_to_speech.ACTION_FORWARD"
        private const val ACTION_BACKWARD = "app.author.today.text_to_speech.ACTION_BACKWARD"
        private const val ACTION_PLAY_PAUSE = "app.author.today.text_to_speech.ACTION_PLAY_PAUSE"
        private const val ACTION_STOP_SERVICE = "app.author.today.text_to_speech.ACTION_STOP_SERVICE"

        private const val MSG_FROM_UI_TYPE_PLAY_IDS_UTTERANCE = 1
        private const val MSG_FROM_UI_TYPE_STOP = 2
        private const val MSG_FROM_UI_TYPE_PAUSE = 3
        private const val MSG_FROM_UI_TYPE_PLAY = 4
        private const val MSG_FROM_UI_TYPE_CURRENT_INFO = 5
        private const val MSG_FROM_UI_TYPE_IS_PLAYING_WORK = 7
        private const val MSG_FROM_UI_TYPE_IS_RUNNING_FOR = 9

        private const val MSG_FROM_UI_TYPE_CLIENT_REGISTERED = 12
        private const val MSG_FROM_UI_TYPE_SLEEP_TIMER_START = 13
        private const val MSG_FROM_UI_TYPE_SLEEP_TIMER_UPDATE = 15
        private const val MSG_FROM_UI_TYPE_SLEEP_TIMER_EXTEND = 19
        private const val MSG_FROM_UI_TYPE_SLEEP_TIMER_INFO_RESET = 18

        private const val MSG_FROM_SERVICE_TYPE_CURRENT_INFO = 6
        private const val MSG_FROM_SERVICE_TYPE_IS_PLAYING_RESULT = 8
        private const val MSG_FROM_SERVICE_TYPE_IS_RUNNING_FOR_RESULT = 10

        private const val MSG_FROM_SERVICE_TYPE_UTTERANCE_FINISH = 11
        private const val MSG_FROM_SERVICE_TYPE_ERROR = 21
        private const val MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_STATE = 15
        private const val MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_DURATION = 17
        private const val MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_RESET = 16
        private const val MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_INFO = 20

        private const val MSG_PROGRESS_ARG_CHAPTER_ID = "MSG_PROGRESS_ARG_CHAPTER_ID"
        private const val MSG_PROGRESS_ARG_UTTERANCE_ID = "MSG_PROGRESS_ARG_UTTERANCE_ID"

        private const val MSG_SINGLE_DATA_KEY = "SINGLE_DATA_KEY"

        private const val MSG_SLEEP_TIMER_DURATION = "sleep_timer_duration"
        private const val MSG_SLEEP_TIMER_STOP_AFTER_CHAPTER_ENDS = "sleep_timer_stop_after_chapter_ends"
        private const val MSG_SLEEP_TIMER_SPEED = "sleep_timer_speed"
        private const val MSG_SLEEP_TIMER_IS_SERVICE_ALIVE = "sleep_timer_is_service_alive"
        private const val MSG_SLEEP_TIMER_PROGRESS_TYPE = "sleep_timer_progress_type"
        private const val MSG_SLEEP_TIMER_WORK_STATE = "sleep_timer_work_state"

        private const val ACTION_SILENT_START = "app.author.today.text_to_speech.ACTION_SILENT_START"

        private const val FROM_SERVICE_UTTERANCE_FINISH_TYPE_END = 1
        private const val FROM_SERVICE_UTTERANCE_FINISH_TYPE_STOP = 2
        private const val FROM_SERVICE_UTTERANCE_FINISH_TYPE_PROGRESS = 3

        /**
         * Sent by a client after binding so the service knows where to send its messages.
         */
        fun createRegisterMessage(uiMessenger: Messenger): Message {
            return Message.obtain(null, MSG_FROM_UI_TYPE_CLIENT_REGISTERED).apply {
                replyTo = uiMessenger
            }
        }

        private fun createErrorMessage(exception: TtsException): Message {
            // The when has no else branch, so a new TtsException subtype fails to compile until it
            // gets a code; parseError maps the same numbers back.
            val type = when (exception) {
                is TtsException.InitError -> 1
                is TtsException.NoLangsError -> 5
                is TtsException.UtteranceError -> 4
                is TtsException.LangNotLoad -> 3
                is TtsException.LangNotSupported -> 2
            }
            return Message.obtain(null, MSG_FROM_SERVICE_TYPE_ERROR, type, 0).apply {
                data = bundleOf(
                    MSG_SINGLE_DATA_KEY to exception.message
                )
            }
        }

        private fun createSleepTimerResetMessage(): Message {
            return Message.obtain(null, MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_RESET)
        }

        private fun createSleepTimerInfoMessage(sleepTimerInfo: SleepTimerInfo): Message {
            return Message.obtain(null, MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_INFO).apply {
                data = sleepTimerInfo.toBundle()
            }
        }

        private fun createSleepTimerStateMessage(sleepTimerInfo: SleepTimerInfo, isAlive: Boolean): Message {
            return Message.obtain(null, MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_STATE).apply {
                data = Bundle().apply {
                    putString(MSG_SLEEP_TIMER_WORK_STATE, sleepTimerInfo.timerState.name)
                    putLong(MSG_SLEEP_TIMER_DURATION, sleepTimerInfo.duration)
                    putBoolean(MSG_SLEEP_TIMER_STOP_AFTER_CHAPTER_ENDS, sleepTimerInfo.stopAfterChapterEnds)
                    putFloat(MSG_SLEEP_TIMER_SPEED, sleepTimerInfo.speed)
                    putBoolean(MSG_SLEEP_TIMER_IS_SERVICE_ALIVE, isAlive)
                    putString(MSG_SLEEP_TIMER_PROGRESS_TYPE, sleepTimerInfo.progressType.name)
                }
            }
        }

        /**
         * Rebuilds the exception from arg1 and the message text, "" when absent; the language
         * lists do not cross the process boundary, so they come back as empty lists.
         */
        fun parseError(msg: Message): TtsException {
            return when (msg.arg1) {
                1 -> TtsException.InitError(msg.data.getString(MSG_SINGLE_DATA_KEY, ""))
                2 -> TtsException.LangNotSupported(msg.data.getString(MSG_SINGLE_DATA_KEY, ""), emptyList())
                3 -> TtsException.LangNotLoad(msg.data.getString(MSG_SINGLE_DATA_KEY, ""), emptyList())
                4 -> TtsException.UtteranceError(msg.data.getString(MSG_SINGLE_DATA_KEY, ""))
                5 -> TtsException.NoLangsError(msg.data.getString(MSG_SINGLE_DATA_KEY, ""))
                else -> throw IllegalStateException("unknown error type: ${msg.data.getInt("ERROR_TYPE")}")
            }
        }

        /**
         * The bundle goes under "at.Bundle" with the CurrentInfo keys; the intent has no action,
         * so processIntent takes the non-media-button path and only loads the work without
         * toggling playback.
         */
        fun createPlaybackIntent(
            context: Context,
            workId: Int,
            chapterId: Int,
            utteranceId: String,
            authors: String,
            titleName: String,
            chapterName: String?,
            coverUrl: String?,
        ) = createServiceIntent(context).apply {
            putExtra(
                "at.Bundle",
                bundleOf(
                    "WORK_ID" to workId,
                    "CHAPTER_ID" to chapterId,
                    "UTTERANCE_ID" to utteranceId,
                    "TITLE_NAME" to titleName,
                    "CHAPTER_NAME" to chapterName,
                    "AUTHORS" to authors,
                    "COVER_URL" to coverUrl
                )
            )
        }

        /**
         * WORK_ID and BINDER_ID go on the intent directly, not inside a bundle.
         */
        fun createBinderIntent(context: Context, instanceId: Int, workId: Int) =
            createServiceIntent(context).apply {
                putExtra("BINDER_ID", instanceId)
                putExtra("WORK_ID", workId)
            }

        private fun createServiceIntent(context: Context) = Intent(context, TtsService::class.java)

        /**
         * Carries the UI-side reset code, which is also what the service sends in onReset.
         */
        fun createSleepTimerCancelMessage(): Message =
            Message.obtain(null, MSG_FROM_UI_TYPE_SLEEP_TIMER_INFO_RESET)

        fun createSleepTimerDurationMessage(duration: Long): Message =
            Message.obtain(null, MSG_FROM_SERVICE_TYPE_SLEEP_TIMER_DURATION).apply {
                data = Bundle().apply {
                    putLong(MSG_SLEEP_TIMER_DURATION, duration)
                }
            }

        fun createPlayMessage(): Message =
            Message.obtain(null, MSG_FROM_UI_TYPE_PLAY)

        fun createSleepTimerExtendMessage(): Message =
            Message.obtain(null, MSG_FROM_UI_TYPE_SLEEP_TIMER_EXTEND)

        fun createPlayUtteranceMessage(utteranceId: String): Message =
            Message.obtain(null, MSG_FROM_UI_TYPE_PLAY_IDS_UTTERANCE).apply {
                data = bundleOf(
                    MSG_SINGLE_DATA_KEY to utteranceId
                )
            }

        fun createPauseMessage(): Message =
            Message.obtain(null, MSG_FROM_UI_TYPE_PAUSE)

        /**
         * Only duration and the chapter-end flag are sent; the service recomputes the duration in
         * chapter-end mode.
         */
        fun createSleepTimerUpdateMessage(
            duration: Long,
            stopAfterChapterEnds: Boolean
        ): Message = Message.obtain(null, MSG_FROM_UI_TYPE_SLEEP_TIMER_UPDATE).apply {
            data = Bundle().apply {
                putLong(MSG_SLEEP_TIMER_DURATION, duration)
                putBoolean(MSG_SLEEP_TIMER_STOP_AFTER_CHAPTER_ENDS, stopAfterChapterEnds)
            }
        }

        fun createStopMessage(): Message = Message.obtain(null, MSG_FROM_UI_TYPE_STOP)

        fun createSleepTimerStartMessage(
            duration: Long,
            stopAfterChapterEnds: Boolean
        ): Message = Message.obtain(null, MSG_FROM_UI_TYPE_SLEEP_TIMER_START).apply {
            data = Bundle().apply {
                putLong(MSG_SLEEP_TIMER_DURATION, duration)
                putBoolean(MSG_SLEEP_TIMER_STOP_AFTER_CHAPTER_ENDS, stopAfterChapterEnds)
            }
        }

        fun createIsRunningForWorkMessage(
            workId: Int,
            replyTo: Messenger,
        ): Message = Message.obtain(null, MSG_FROM_UI_TYPE_IS_RUNNING_FOR, workId, 0).apply {
            this.replyTo = replyTo
        }

        fun createIsPlayingMessage(workId: Int, replyTo: Messenger): Message =
            Message.obtain(null, MSG_FROM_UI_TYPE_IS_PLAYING_WORK, workId, 0).apply {
                this.replyTo = replyTo
            }

        fun createStateRequestMessage(replyTo: Messenger): Message =
            Message.obtain(null, MSG_FROM_UI_TYPE_CURRENT_INFO).apply {
                this.replyTo = replyTo
            }

        /**
         * processIntent returns at once for this action, so the start only resets the stopping
         * flag and installs the progress listener.
         */
        fun createSilentStartIntent(context: Context): Intent =
            createServiceIntent(context).apply { action = ACTION_SILENT_START }

        /**
         * INIT holds until the first play of a work and comes back whenever processIntent receives
         * a different work.
         */
        enum class State {
            PLAY,
            PAUSE,
            INIT,
        }
    }
}
