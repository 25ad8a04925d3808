/*
 * Runs audiobook chapter playback in an Android service built around one ExoPlayer instance. It
 * takes commands from three sources: Messenger messages from a bound client (handled in
 * handleMessage), media-session callbacks, and notification or media-button intents whose state
 * bundle is restored first. Playback state lives in fields that every path shares: bookInfo,
 * position, duration, lastUrl and settings. Most of it is touched on the main thread, because
 * timers post to the main handler and coroutines run on Dispatchers.Main. play picks a local file
 * or a network URL, prepareMedia loads it only when it differs from lastUrl, and player listeners
 * report progress, buffering, errors and chapter end to the registered client. A SleepTimer is
 * kept in step with position and speed, and an idle timer stops the service once playback stays
 * paused.
 */
package app.author.today.feature_audio_player_service_impl.service

import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import android.os.FileObserver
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
import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.extensions.currentInstant
import app.author.today.core.extensions.EPOCH
import app.author.today.core.extensions.millisToSeconds
import app.author.today.core.extensions.pendingIntentFlags
import app.author.today.core.extensions.secondsToMillis
import app.author.today.core_audio_notifications_api.AtMediaButtonReceiver
import app.author.today.core_audio_notifications_api.AudioExtendedActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationCommonActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationController
import app.author.today.core_audio_notifications_api.AudioShortListActionsIntentsProvider
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.feature_audio_player_service_api.AudioPlayerController
import app.author.today.feature_audio_player_service_api.data.AudioPlayerData
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.FromBundle
import app.author.today.feature_audio_player_service_api.data.entity.ChapterData
import app.author.today.feature_audio_player_service_impl.R
import app.author.today.feature_audio_player_service_impl.data.dto.CurrentAudioBookInfo
import app.author.today.feature_audio_player_service_impl.data.dto.IsPlayingInfo
import app.author.today.feature_audio_player_service_impl.data.dto.ProgressInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterFileNetUrl
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetNextChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetProgressSecond
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SaveProgressAndStats
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SendProgressAndStats
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo
import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.net.processing.header.AtClientHeader
import app.author.today.net.processing.header.UserAgentHeader
import app.author.today.start.presentation.view.StartActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import io.github.aakira.napier.Napier
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Implements the notification intent providers so the notification controller can ask this service
 * for PendingIntents, and SleepTimer.Listener so timer ticks, resets and completion flow back
 * here. As Handler.Callback it receives every client Message through handleMessage.
 */
class AudioPlayerService : Service(), CoroutineScope,
    AudioNotificationCommonActionsIntentsProvider,
    AudioShortListActionsIntentsProvider,
    AudioExtendedActionsIntentsProvider,
    SleepTimer.Listener, Handler.Callback {

    /**
     * Builders for both directions of the Messenger protocol. The public create* functions build
     * requests a client sends in, and the private build* functions build replies sent out through
     * sendToClient. Where a message concerns a chapter, workId goes in arg1 and chapterId in arg2.
     */
    companion object {
        private fun buildServiceIntent(context: Context) = Intent(context, AudioPlayerService::class.java)

        /**
         * Sent only when the buffering flag flips. isBuffering carries the new value under the
         * "IS_BUFFERING" key.
         */
        private fun buildBufferingMessage(workId: Int, chapterId: Int, isBuffering: Boolean): Message {
            return Message.obtain(null, AudioPlayerService.BUFFERING, workId, chapterId).apply {
                data = bundleOf("IS_BUFFERING" to isBuffering)
            }
        }

        /**
         * Carries no bundle, only the work and chapter ids. It tells the client which chapter the
         * player is now on, before any progress for that chapter arrives.
         */
        private fun buildPlayerStateMessage(workId: Int, chapterId: Int): Message {
            return Message.obtain(null, AudioPlayerService.RECEIVE_PLAYER_STATE, workId, chapterId)
        }

        private fun buildDurationMessage(workId: Int, chapterId: Int, duration: Long): Message {
            return Message.obtain(null, AudioPlayerService.DURATION_CHANGE, workId, chapterId).apply {
                data = bundleOf("DURATION" to duration)
            }
        }

        /**
         * The error travels as the enum ordinal, so the receiver must read it against the same
         * ErrorCodes order. The text combines the exception's code name and message, or just its
         * message.
         */
        private fun buildErrorMessage(
            workId: Int,
            chapterId: Int,
            error: AudioPlayerController.ErrorCodes,
            messageText: String
        ): Message {
            return Message.obtain(null, AudioPlayerService.WORK_ERROR, workId, chapterId).apply {
                data = bundleOf("ERROR" to error.ordinal, "ERROR_MESSAGE_TEXT" to messageText)
            }
        }

        private fun buildIsPlayingMessage(isPlayingInfo: IsPlayingInfo): Message {
            return Message.obtain(null, AudioPlayerService.IS_PLAYING_INFO).apply { data = isPlayingInfo.toBundle() }
        }

        /**
         * Maps each ProgressInfo subtype to its own `what` code. Only OnProgress adds a bundle.
         * This service always fills its buffered position with 0L.
         */
        private fun buildProgressMessage(progressInfo: ProgressInfo): Message {
            return when (progressInfo) {
                is ProgressInfo.OnPlay -> Message.obtain(
                    null,
                    AudioPlayerService.ON_PLAY,
                    progressInfo.workId,
                    progressInfo.chapterId
                )

                is ProgressInfo.OnPause -> Message.obtain(
                    null,
                    AudioPlayerService.ON_PAUSE,
                    progressInfo.workId,
                    progressInfo.chapterId
                )

                is ProgressInfo.OnProgress -> {
                    Message.obtain(
                        null,
                        AudioPlayerService.ON_POSITION_CHANGE,
                        progressInfo.workId,
                        progressInfo.chapterId
                    ).apply {
                        data = bundleOf(
                            "POSITION" to progressInfo.positionMs,
                            "BUFFERED_POSITION" to progressInfo.bufferedPositionMs,
                        )
                    }
                }
            }
        }

        private fun buildSleepTimerInfoMessage(info: SleepTimerInfo): Message {
            return Message.obtain(null, AudioPlayerService.GET_SLEEP_TIMER_INFO).apply {
                data = info.toBundle()
            }
        }

        /**
         * Unlike buildSleepTimerInfoMessage, this one flattens the timer into individual keys and
         * adds whether the service is still alive. stopPlaybackService passes false here so the
         * client knows the timer has been paused by the shutdown.
         */
        private fun buildSleepTimerMessage(info: SleepTimerInfo, isServiceAlive: Boolean): Message {
            return Message.obtain(null, AudioPlayerService.UPDATE_SLEEP_TIMER).apply {
                data = bundleOf(
                    "sleep_timer_work_state" to info.timerState.name,
                    "sleep_timer_duration" to info.duration,
                    "sleep_timer_stop_after_chapter_ends" to info.stopAfterChapterEnds,
                    "sleep_timer_speed" to info.speed,
                    "sleep_timer_is_service_alive" to isServiceAlive,
                )
            }
        }

        fun createStopServiceMessage() = Message.obtain(null, STOP_SERVICE)

        fun createSettingsMessage(settings: AudioPlayerSettings) = Message.obtain(null, SETTINGS).apply {
            data = settings.toBundle()
        }

        /**
         * Builds the same UPDATE_SLEEP_TIMER code the service sends outward, but without state or
         * alive flags. Incoming, it is decoded through SleepTimerInfo(msg.data) in handleMessage.
         */
        fun createSleepTimerDurationMessage(duration: Long, stopAfterChapterEnds: Boolean): Message {
            return Message.obtain(null, UPDATE_SLEEP_TIMER).apply {
                data = bundleOf(
                    "sleep_timer_duration" to duration,
                    "sleep_timer_stop_after_chapter_ends" to stopAfterChapterEnds,
                )
            }
        }

        /**
         * A start intent with this action makes handleIntent return at once, so the service can be
         * started without triggering any playback command.
         */
        fun createSilentStartIntent(context: Context) = buildServiceIntent(context).apply {
            action = ACTION_SILENT_START
        }

        /**
         * Must be sent before any reply can reach the client. handleMessage stores replyTo as
         * clientMessenger, and every sendToClient call uses that field.
         */
        fun createRegisterMessage(messenger: Messenger) = Message.obtain(null, REGISTER).apply {
            replyTo = messenger
        }

        fun createRequestStateMessage() = Message.obtain(null, GET_PLAYER_STATE)

        fun createPauseMessage() = Message.obtain(null, PAUSE)

        /**
         * The bundle is decoded on the service side with AudioPlayerData(msg.data). The PLAY
         * branch then resets per-chapter state if the chapter changed.
         */
        fun createPlayMessage(data: AudioPlayerData) = Message.obtain(null, PLAY).apply {
            this.data = data.toBundle()
        }

        fun createSleepTimerSpeedMessage() = Message.obtain(null, UPDATE_SLEEP_TIMER_SPEED)

        fun createCancelSleepTimerMessage() = Message.obtain(null, CANCEL_SLEEP_TIMER)

        fun createDetachMessage() = Message.obtain(null, CLOSE)

        /**
         * Sent to the client on every sleep-timer tick from onTick, carrying the remaining
         * duration.
         */
        fun createSetSleepTimerDurationMessage(duration: Long) = Message.obtain(null, UPDATE_TICK_SLEEP_TIMER).apply {
            data = bundleOf("sleep_timer_duration" to duration)
        }

        fun createSleepTimerSetMessage(duration: Long, stopAfterChapterEnds: Boolean): Message {
            return Message.obtain(null, SLEEP_TIMER).apply {
                data = bundleOf(
                    "sleep_timer_duration" to duration,
                    "sleep_timer_stop_after_chapter_ends" to stopAfterChapterEnds,
                )
            }
        }

        /**
         * Incoming and outgoing messages share one space of `what` values, listed below. Any
         * change must stay in step with the client side and with handleMessage.
         */
        private const val REGISTER = 1
        private const val PLAY = 2
        private const val STOP_SERVICE = 3
        private const val SETTINGS = 4
        private const val PAUSE = 5
        private const val ON_POSITION_CHANGE = 6
        private const val DURATION_CHANGE = 7
        private const val WORK_ERROR = 8
        private const val GET_PLAYER_STATE = 9
        private const val RECEIVE_PLAYER_STATE = 11
        private const val BUFFERING = 12
        private const val SLEEP_TIMER = 13
        private const val UPDATE_SLEEP_TIMER = 15
        private const val CLOSE = 16
        private const val UPDATE_TICK_SLEEP_TIMER = 17
        private const val CANCEL_SLEEP_TIMER = 18
        private const val UPDATE_SLEEP_TIMER_SPEED = 19
        /**
         * Declared out of numeric order but unique among the codes above.
         */
        private const val IS_PLAYING_INFO = 10
        private const val GET_SLEEP_TIMER_INFO = 20
        /**
         * Reuses the value of PAUSE, and ON_PLAY below reuses PLAY. An incoming message with
         * either value is handled by handleMessage as the PAUSE or PLAY command.
         */
        private const val ON_PAUSE = 5
        private const val ON_PLAY = 2

        /**
         * Keys of the state bundle written by buildStateBundle and read back by restoreState. Both
         * sides must use the same strings for state to survive a round trip through a
         * PendingIntent.
         */
        private const val POSITION = "POSITION"
        private const val DURATION = "DURATION"

        private const val INFO = "INFO"
        private const val LAST_URL = "LAST_URL"
        private const val KEY_SETTINGS = "SETTINGS"

        /**
         * Custom media-session action names that onCustomAction maps to rewind and fastForward.
         */
        private const val CUSTOM_REWIND = "CUSTOM_REWIND"
        private const val CUSTOM_FAST_FORWARD = "CUSTOM_FAST_FORWARD"

        private const val NEW_POSITION = "NEW_POSITION"
        /**
         * Intent actions dispatched by handleIntent. ACTION_SILENT_START is deliberately ignored
         * there.
         */
        private const val ACTION_SILENT_START = "app.author.today.text_to_speech.ACTION_SILENT_START"
        private const val ACTION_SEEK_TO = "app.author.today.text_to_speech.ACTION_SEEK_TO"
        private const val ACTION_FORWARD = "app.author.today.text_to_speech.ACTION_FORWARD"
        private const val ACTION_BACKWARD = "app.author.today.text_to_speech.ACTION_BACKWARD"
        private const val ACTION_STOP_SERVICE = "app.author.today.text_to_speech.ACTION_STOP_SERVICE"
        private const val ACTION_PLAY_PAUSE = "app.author.today.text_to_speech.ACTION_PLAY_PAUSE"
        private const val ACTION_NEXT_CHAPTER = "app.author.today.text_to_speech.ACTION_NEXT_CHAPTER"
        private const val ACTION_PREVIOUS_CHAPTER = "app.author.today.text_to_speech.ACTION_PREVIOUS_CHAPTER"
    }

    /**
     * Parent of every coroutine this service launches. Because it is a SupervisorJob, one failed
     * launch does not cancel its siblings, and onDestroy cancels it to stop them all.
     */
    private val job = SupervisorJob()
    /**
     * Main-looper handler. Timer threads post to it, so player and notification calls from timers
     * run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until a REGISTER message arrives. It is reset on unbind, on task removal, or when a
     * send hits a DeadObjectException, and sends made while it is null are skipped.
     */
    private var clientMessenger: Messenger? = null
    /**
     * Last buffering state reported to the client. It is compared against each playback-state
     * change so a message goes out only on a transition.
     */
    private var buffering = false
    /**
     * Current position in milliseconds. It is updated on every seek and progress tick, and it is
     * the base for rewind, fast-forward and sleep-timer remaining time.
     */
    private var position: Long = 0
    private var progressTimer: Timer? = null
    private var stopTimer: Timer? = null
    /**
     * Starts at EPOCH, so the first progress tick after start always saves progress. After that,
     * saves are throttled to one every 10 seconds.
     */
    private var lastProgressSaveTime: Instant = EPOCH
    /**
     * Throttles network sends of progress to one per 10 seconds. The PLAY branch resets it to
     * EPOCH on a chapter change so the new chapter sends right away.
     */
    private var lastSentTime: Instant = EPOCH
    /**
     * Watches the current work's audio directory, so a chapter file that is downloaded or deleted
     * mid-playback switches the source. prepareMedia replaces it, and stop and destroy release it.
     */
    private var fileObserver: FileObserver? = null
    private val componentName by lazy { ComponentName(this, AudioPlayerService::class.java) }

    private val buildConfig: BuildConfigData by inject()

    /**
     * Silent starts and intents without an action do nothing. Media-button intents are routed
     * through the media session, whose callbacks (set in onCreate) invoke the same methods as the
     * custom actions. Either way, restoreState runs first so a freshly created service knows which
     * chapter and position the intent refers to.
     */
    private fun handleIntent(intent: Intent?) {
        if (
            intent?.action == ACTION_SILENT_START ||
            intent?.action == null
        ) return
        val extra = AtMediaButtonReceiver.getExtraBundle(intent)
        if (intent.action == Intent.ACTION_MEDIA_BUTTON) {
            // Failures from restoring or dispatching the media-button intent are only logged and
            // never reach the client.
            runCatching {
                restoreState(extra)
                AtMediaButtonReceiver.handleMediaButtonIntent(playerNotificationController.mediaSession, intent)
            }.onFailure { th -> Napier.e("", th) }
            return
        }
        restoreState(extra)
        when (intent.action) {
            ACTION_PREVIOUS_CHAPTER -> toPrevChapter()

            ACTION_NEXT_CHAPTER -> toNextChapter(false)

            ACTION_SEEK_TO -> {
                // A missing extra yields -1, which is passed straight to seekToPosition.
                val newPosition = intent.getLongExtra(NEW_POSITION, -1)
                seekToPosition(newPosition)
            }

            ACTION_PLAY_PAUSE -> {
                if (exoPlayer.isPlaying())
                    pausePlayback()
                else
                    play(null)
            }

            ACTION_BACKWARD -> rewind()

            ACTION_FORWARD -> fastForward()

            ACTION_STOP_SERVICE -> stopPlaybackService()
        }
    }

    /**
     * Installed on the launches that load chapters and sources, so a failure there is both logged
     * and sent to the client as a WORK_ERROR message.
     */
    private val errorHandler: CoroutineExceptionHandler = createExceptionHandler { throwable ->
        Napier.e("", throwable)
        reportPlaybackError(throwable)
    }

    /**
     * Binder handed out in onBind. Its handler runs on the main looper with this service as
     * callback, so every client message is handled on the main thread by handleMessage.
     */
    private val messenger = Messenger(Handler(Looper.getMainLooper(), this))

    /**
     * Created on first use. This service is passed three times, once for each intents-provider
     * interface it implements, so the notification's buttons and content intent come from the
     * overrides near the end of this class.
     */
    private val playerNotificationController: AudioNotificationController by lazy {
        get<AudioNotificationController.Factory>().create(
            this,
            getString(R.string.audio_player_notification_title),
            getString(R.string.audio_player_notification_text),
            getString(R.string.audio_player_notification_channel),
            this,
            this,
            this,
            true,
            false
        )
    }

    private val sleepTimer by inject<SleepTimer>()

    private val saveProgressAndStats: SaveProgressAndStats by inject()
    private val sendProgressAndStats: SendProgressAndStats by inject()
    private val getProgressSecondUseCase: GetProgressSecond by inject()
    private val getChapterFileNetUrlUseCase: GetChapterFileNetUrl by inject()
    private val getNextChapterInfoUseCase: GetNextChapterInfo by inject()
    private val getPrevChapterInfoUseCase: GetPrevChapterInfo by inject()
    private val workAudioFile: WorkAudioFile by inject()
    private val workAudioDir: WorkAudioDir by inject()
    private val getSleepTimerInfoUseCase: GetSleepTimerInfo by inject()
    private val saveSleepTimerInfo: SaveSleepTimerInfo by inject()

    /**
     * Playback speed and rewind step sizes. They are replaced by PLAY and SETTINGS messages, or by
     * the bundle in restoreState.
     */
    private var settings = AudioPlayerSettings()
    /**
     * A workId of -1 marks that no book has been loaded. restoreState only accepts a book from an
     * intent bundle while this is still -1.
     */
    private var bookInfo = CurrentAudioBookInfo(-1, -1, "", "", "", null, false)

    /**
     * Chapter duration in milliseconds, with -1 meaning not yet known. It is set from the first
     * positive player duration in onProgressTick and reset by loadChapterData.
     */
    private var duration: Long = -1
    /**
     * The source currently loaded into the player. When it is blank, play resolves a fresh path or
     * URL, and prepareMedia skips reloading when it matches.
     */
    private var lastUrl = ""

    /**
     * Built lazily on first access, which onCreate triggers by adding the listener.
     * Audio-becoming-noisy handling pauses playback when output switches away from headphones.
     * prepare is called with no media so the player is usable before any source is set.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(this)
            .setHandleAudioBecomingNoisy(true)
            .build().apply {
                setPlayWhenReady(false)
                prepare()
            }
    }

    private val exoPlayerListener = object : Player.Listener {
        // Informs the client before pausing. Detaching the foreground state leaves the
        // notification in place while letting the system stop the service.
        override fun onPlayerError(error: PlaybackException) {
            sendToClient(
                clientMessenger,
                buildErrorMessage(
                    bookInfo.workId,
                    bookInfo.chapterId,
                    toErrorCode(error),
                    "${error.getErrorCodeName()} ${error.message}"
                )
            )
            Napier.e("", error)
            pausePlayback()
            ServiceCompat.stopForeground(this@AudioPlayerService, ServiceCompat.STOP_FOREGROUND_DETACH)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Chapter end moves on automatically. Passing true means the service stops if there is
            // no next chapter. The positive-duration check ignores an ENDED state reported for
            // empty or unknown media.
            if (exoPlayer.getContentDuration() > 0 && playbackState == Player.STATE_ENDED) {
                toNextChapter(true)
            }
            // Sends a message only when the player's buffering status differs from the stored
            // flag, then flips the flag. For example, BUFFERING with flag false sends true, and a
            // later READY sends false.
            if ((playbackState == Player.STATE_BUFFERING) != buffering) {
                sendToClient(
                    clientMessenger,
                    buildBufferingMessage(
                        bookInfo.workId,
                        bookInfo.chapterId,
                        !buffering
                    )
                )
                buffering = !buffering
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // The notification follows every play or pause change, whatever caused it.
            playerNotificationController.updateNotification(bookInfo.toNotificationInfo(isPlaying))
            if (isPlaying) {
                StatisticsStopwatch.startTimer(bookInfo.workId)
                sendToClient(
                    clientMessenger,
                    buildProgressMessage(ProgressInfo.OnPlay(bookInfo.workId, bookInfo.chapterId))
                )
                // Restarts the per-second progress timer. It is cancelled again in the not-playing
                // branch below.
                startPositionTimer(exoPlayer)

                val timer = sleepTimer.getInfo()
                if (timer.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff) {
                    sleepTimer.start()
                }
            } else {
                // The buffering state is excluded, so a stall while loading is not reported to the
                // client as a pause.
                if (exoPlayer.getPlaybackState() in setOf(
                        Player.STATE_ENDED,
                        Player.STATE_IDLE,
                        Player.STATE_READY
                    )
                ) sendToClient(
                    clientMessenger,
                    buildProgressMessage(
                        ProgressInfo.OnPause(
                            bookInfo.workId,
                            bookInfo.chapterId
                        )
                    )
                )

                val timer = sleepTimer.getInfo()
                if (
                    timer.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff &&
                    timer.stopAfterChapterEnds
                ) sleepTimer.update(timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused)
                progressTimer?.cancel()
                progressTimer = null
                StatisticsStopwatch.stopTimer(bookInfo.workId)
                // Saves progress as a percentage. For example, 30,000 ms into a 120,000 ms chapter
                // gives 25.0.
                saveAndSendProgressStats(
                    bookInfo.workId,
                    bookInfo.chapterId,
                    exoPlayer.getCurrentPosition().toDouble() / exoPlayer.getDuration() * 100.0
                )
            }
            super.onIsPlayingChanged(isPlaying)
        }

    }

    /**
     * Created per chapter by prepareMedia. It watches the whole work directory and filters events
     * down to this chapter's file name.
     */
    inner class AudioFileObserver(
        private val workId: Int,
        private val chapterId: Int,
    ) : FileObserver(
        workAudioDir.getWorkDir(workId).absolutePath,
        FileObserver.CREATE or FileObserver.DELETE or FileObserver.DELETE_SELF
    ) {

        /**
         * Events arrive on the observer's own thread. The launches hand the work to the Main
         * dispatcher. Clearing lastUrl forces play to pick the local file or the network URL
         * again.
         */
        override fun onEvent(event: Int, path: String?) {
            if (path != workAudioFile.getFile(workId, chapterId).name) return
            lastUrl = ""
            when (event) {
                FileObserver.CREATE -> launch(errorHandler) {
                    // After a download finishes, the source becomes the local file. After a
                    // delete, it becomes the network URL. replayFromCurrent only takes effect
                    // while playing.
                    updateBookInfo(bookInfo.copy(downloaded = true))
                    replayFromCurrent()
                }

                FileObserver.DELETE, FileObserver.DELETE_SELF -> launch(errorHandler) {
                    updateBookInfo(bookInfo.copy(downloaded = false))
                    replayFromCurrent()
                }
            }
        }
    }

    /**
     * Besides pausing the player, this persists the sleep-timer state and arms the idle timer,
     * which later stops the service if playback has not resumed.
     */
    private fun pausePlayback() {
        val currentTimer = sleepTimer.getInfo()
        if (
            currentTimer.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOn &&
            currentTimer.stopAfterChapterEnds
        ) sleepTimer.update(timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused)
        saveSleepTimerState()
        playerNotificationController.updateNotification(bookInfo.toNotificationInfo(false))
        exoPlayer.pause()
        scheduleStopTimer()
    }

    /**
     * integer is a start position in seconds. When it is null, the saved progress for the chapter
     * is used. The URL is lastUrl if non-blank, otherwise the local file when downloaded,
     * otherwise a network URL. The seek logic handles both a player already READY and one still
     * loading.
     */
    private fun play(integer: Int?) {
        exoPlayer.setPlaybackParameters(PlaybackParameters(settings.speed))
        launch(errorHandler) {
            // Captures bookInfo so the deferred seek below can tell whether the chapter changed
            // before the media became ready. The comparison uses the value's equals method.
            val info = bookInfo
            val startFrom = integer ?: getProgressSecondUseCase.getProgressSecond(
                info.workId,
                info.chapterId
            )
            val url = lastUrl.takeIf(String::isNotBlank) ?: if (bookInfo.downloaded) {
                workAudioFile.getFile(
                    bookInfo.workId,
                    bookInfo.chapterId
                ).absolutePath
            } else {
                getChapterFileNetUrlUseCase.getChapterFileNetUrl(bookInfo.workId, bookInfo.chapterId)
            }
            // Does nothing when the url equals lastUrl, so resuming the same chapter keeps the
            // loaded media and only seeks.
            prepareMedia(url!!, startFrom)
            val notificationWithId = playerNotificationController.updateNotification(
                bookInfo.toNotificationInfo(true),
                false
            )
            // Foreground start failures are swallowed. Playback continues either way.
            runCatching {
                startForeground(notificationWithId.id, notificationWithId.notification)
            }

            // seeks to the start position once the new media is ready
            val isReady = exoPlayer.getPlaybackState() == Player.STATE_READY
            if (!isReady) exoPlayer.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState != Player.STATE_READY) return
                    exoPlayer.removeListener(this)
                    if (info == bookInfo) seekToPosition(startFrom.secondsToMillis())
                }
            })
            // Only a player that is not already playing is prepared and started. A paused
            // chapter-end sleep timer is not restarted here.
            val player = exoPlayer.takeUnless { exo -> exo.isPlaying() }?.apply {
                prepare()
                val currentTimer = sleepTimer.getInfo()
                if (
                    currentTimer.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused &&
                    currentTimer.stopAfterChapterEnds
                ) sleepTimer.start()
                play()
            }
            // Seeks now when the player was already playing or already ready. Otherwise the
            // one-shot listener above seeks once READY arrives. For a local file, prepareMedia
            // also passes the start offset to setMediaSource.
            if (player == null || isReady) seekToPosition(startFrom.secondsToMillis())
        }
    }

    /**
     * Reloads the current chapter at the current second. Callers clear lastUrl first so play picks
     * the new source. For example, 125,750 ms resumes at 125 s, dropping the partial second.
     */
    private fun replayFromCurrent() {
        if (!exoPlayer.isPlaying()) return
        val currentPosition = exoPlayer.getCurrentPosition()
        pausePlayback()
        play((currentPosition / 1000).toInt())
    }

    /**
     * Switches the service to another chapter of the same work. It resets position, duration and
     * the cached URL, announces the chapter to the client, then plays from second 0.
     */
    private fun loadChapterData(chapterInfo: ChapterData) {
        updateBookInfo(
            bookInfo.copy(
                chapterId = chapterInfo.id,
                chapterName = chapterInfo.title,
                downloaded = workAudioFile.isDownloaded(bookInfo.workId, chapterInfo.id)
            )
        )
        position = 0
        lastUrl = ""
        duration = -1
        sendToClient(
            clientMessenger,
            buildPlayerStateMessage(bookInfo.workId, bookInfo.chapterId)
        )
        play(0)
    }

    /**
     * Branches are tried in order, so an HTTP 404 is classified as NotFoundError before the range
     * check on the next line. IOExceptions that are not PlaybackExceptions, such as those from
     * coroutine loads, count as network errors.
     */
    private fun toErrorCode(error: Throwable): AudioPlayerController.ErrorCodes {
        return when {
            error is PlaybackException && error.errorCode in 2001..2002 -> AudioPlayerController.ErrorCodes.NetworkError
            error is PlaybackException && error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS &&
                (error.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode == 404 ->
                AudioPlayerController.ErrorCodes.NotFoundError

            error is PlaybackException && error.errorCode in 2003..2004 -> AudioPlayerController.ErrorCodes.ServerError
            error is IOException -> AudioPlayerController.ErrorCodes.NetworkError
            else -> AudioPlayerController.ErrorCodes.UnknownError
        }
    }

    /**
     * Every seek also goes through onPositionChanged, so the sleep timer and notification progress
     * follow manual seeks immediately rather than waiting for the next tick.
     */
    private fun seekToPosition(newPosition: Long) {
        exoPlayer.seekTo(newPosition)
        onPositionChanged(newPosition)
    }

    /**
     * Returns whether the send succeeded. With no registered client it still returns true.
     */
    private fun reportPlaybackError(t: Throwable): Boolean {
        return sendToClient(
            clientMessenger,
            buildErrorMessage(
                bookInfo.workId,
                bookInfo.chapterId,
                toErrorCode(t),
                t.message.toString()
            )
        )
    }

    /**
     * Saving happens on every call. Sending is limited by lastSentTime to once per 10 seconds. The
     * stopwatch session is read and reset from bookInfo.workId, not from the workId parameter.
     */
    private fun saveAndSendProgressStats(
        workId: Int,
        chapterId: Int,
        progress: Double
    ): Job {
        val time = StatisticsStopwatch.resetSession(bookInfo.workId)
        return launch {
            saveProgressAndStats.saveProgressAndStats(workId, chapterId, progress, time)
            if (lastSentTime.plus(10L, DateTimeUnit.SECOND) < currentInstant()) {
                sendProgressAndStats.sendProgressAndStats(workId)
                lastSentTime = currentInstant()
            }
        }
    }

    /**
     * A dead client is forgotten, so later sends become no-ops until a new REGISTER arrives. Other
     * failures are only logged.
     */
    private fun sendToClient(clientMessenger: Messenger?, message: Message): Boolean {
        return try {
            clientMessenger?.send(message)
            true
        } catch (t: DeadObjectException) {
            this.clientMessenger = null
            false
        } catch (th: Throwable) {
            Napier.e("", th)
            false
        }
    }

    /**
     * Only a change to another real work refreshes the notification and loads the new cover. The
     * launched block is dispatched after this call returns, so it sees the bookInfo assigned
     * below.
     */
    private fun updateBookInfo(info: CurrentAudioBookInfo) {
        if (info.workId != -1 && info.workId != bookInfo.workId) launch {
            playerNotificationController.updateNotification(
                bookInfo.toNotificationInfo(exoPlayer.isPlaying())
            )
            info.coverUrl?.let { playerNotificationController.updateCoverUrl(it) }
        }
        bookInfo = info
    }

    /**
     * Shutdown order matters. The sleep timer is paused and the client told before the listener is
     * cleared. The file watch and media session are dropped so no callback reopens playback. The
     * player is emptied and its listener removed, and the foreground state is left before
     * stopSelf.
     */
    private fun stopPlaybackService() {
        val timer = sleepTimer.getInfo()
        val info = if (timer.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff) {
            timer.copy(timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused)
        } else timer

        sleepTimer.applyInfo(info)
        sendToClient(
            clientMessenger,
            buildSleepTimerMessage(info, false)
        )
        sleepTimer.clearListener()

        lastUrl = ""
        fileObserver?.stopWatching()
        fileObserver = null

        playerNotificationController.stop()
        playerNotificationController.mediaSession.setCallback(null)
        sendToClient(
            clientMessenger,
            createPauseMessage()
        )
        exoPlayer.stop()
        exoPlayer.removeListener(exoPlayerListener)
        exoPlayer.clearMediaItems()
        // On API levels below O, leaving the foreground and stopping are delayed by one second.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            handler.postDelayed(
                {
                    ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
                    stopSelf()
                },
                1.seconds.inWholeMilliseconds
            )
        } else {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    /**
     * Called when the sleep timer runs out. The client is told to detach and is sent the final
     * timer state. isActive reflects this service's coroutine job.
     */
    override fun onFinished() {
        sendToClient(
            clientMessenger,
            createDetachMessage()
        )
        sendToClient(
            clientMessenger,
            buildSleepTimerMessage(sleepTimer.getInfo(), isActive)
        )
        saveSleepTimerState()
        pausePlayback()
    }

    /**
     * Runs on the Main dispatcher and pauses first. A sleep timer set to stop at chapter end ends
     * the service instead of advancing. With no next chapter, automatic advancement
     * (stopIfLastChapter) stops the service, while a user request simply does nothing.
     */
    private fun toNextChapter(stopIfLastChapter: Boolean) {
        launch(errorHandler) {
            pausePlayback()
            val timer = sleepTimer.getInfo()
            if (
                timer.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff &&
                timer.stopAfterChapterEnds
            ) {
                sleepTimer.reset()
                stopPlaybackService()
                return@launch
            }
            val nextChapter = getNextChapterInfoUseCase.getNextChapterInfo(
                bookInfo.workId,
                bookInfo.chapterId
            ) ?: if (stopIfLastChapter) {
                sleepTimer.reset()
                stopPlaybackService()
                return@launch
            } else return@launch
            loadChapterData(nextChapter)
        }
    }

    /**
     * Stays paused on the current chapter if there is no previous one.
     */
    private fun toPrevChapter() {
        launch(errorHandler) {
            pausePlayback()
            val prevChapter = getPrevChapterInfoUseCase.getPrevChapterInfo(
                bookInfo.workId,
                bookInfo.chapterId
            ) ?: return@launch
            loadChapterData(prevChapter)
        }
    }

    /**
     * Reloads only when the path differs from lastUrl or force is set. Local files use a
     * progressive MPEG source that starts at offset seconds. Network URLs get the client header
     * and user agent, and leave the start position to the seek in play.
     */
    private fun prepareMedia(path: String,
                             offset: Int,
                             force: Boolean = false) {
        if (lastUrl == path && !force) return
        fileObserver?.stopWatching()
        // A new observer is bound to the chapter set in bookInfo at this moment. The previous one
        // is stopped first so only one watch exists.
        fileObserver = AudioFileObserver(
            bookInfo.workId,
            bookInfo.chapterId
        ).also(FileObserver::startWatching)
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        if (bookInfo.downloaded) {
            val mediaSource =
                ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this)).createMediaSource(
                    MediaItem.Builder()
                        .setUri(
                            Uri.fromFile(File(path))
                        )
                        .setMimeType(MimeTypes.AUDIO_MPEG).build()
                )
            exoPlayer.setMediaSource(mediaSource, offset.secondsToMillis())
        } else {
            val trackingHeader = AtClientHeader(buildConfig.appVersionName)
            val ua = UserAgentHeader("API").value
            val mediaSource =
                DefaultMediaSourceFactory(
                    DefaultDataSource.Factory(
                        this,
                        DefaultHttpDataSource.Factory()
                            .setDefaultRequestProperties(mapOf(trackingHeader.key to trackingHeader.value))
                            .setUserAgent(ua)
                    )
                ).createMediaSource(MediaItem.fromUri(path))
            exoPlayer.setMediaSource(mediaSource)
        }
        exoPlayer.prepare()
        lastUrl = path
    }

    private fun startPositionTimer(player: ExoPlayer) {
        progressTimer?.cancel()
        progressTimer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                handler.post { onProgressTick(player) }
            }
        }
        // The tick interval shrinks with speed so each tick covers about one second of audio. For
        // example, speed 2.0 ticks every 500 ms and speed 0.5 every 2000 ms. It fires immediately,
        // then repeatedly on the timer thread.
        progressTimer?.scheduleAtFixedRate(timerTask, 0, (1000 / settings.speed).toLong())
    }

    // Reports duration and position of the current chapter and periodically saves the progress
    private fun onProgressTick(player: ExoPlayer) {
        val currentDuration = player.getDuration()
        // The client hears about duration only when a positive value first appears or changes, not
        // on every tick.
        if (currentDuration > 0 && currentDuration != duration) {
            duration = currentDuration
            sendToClient(
                clientMessenger,
                buildDurationMessage(bookInfo.workId, bookInfo.chapterId, currentDuration)
            )
        }
        val currentPosition = player.getCurrentPosition()
        onPositionChanged(currentPosition)
        sendToClient(
            clientMessenger,
            buildProgressMessage(
                ProgressInfo.OnProgress(bookInfo.workId, bookInfo.chapterId, currentPosition, 0L)
            )
        )
        // Saves at most once every 10 seconds of wall time, whatever the tick rate.
        if (lastProgressSaveTime.plus(10L, DateTimeUnit.SECOND) < currentInstant()) {
            lastProgressSaveTime = currentInstant()
            saveAndSendProgressStats(
                bookInfo.workId,
                bookInfo.chapterId,
                currentPosition.toDouble() / currentDuration * 100.0
            )
        }
    }

    /**
     * Restores the persisted sleep timer, unless one is already running. A timer that stops at
     * chapter end gets the time left in the chapter, for example 600,000 − 150,000 = 450,000 ms. A
     * saved Off timer gets a 30-minute default. The current speed is always applied.
     */
    private fun updateSleepTimerByPrefs() {
        launch {
            val timer = sleepTimer.getInfo()
            if (timer.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOn) return@launch
            val info = getSleepTimerInfoUseCase.getSleepTimerInfo()
                ?.let { saved ->
                    val timerDuration = if (saved.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff) {
                        if (saved.stopAfterChapterEnds) duration - position else saved.duration
                    } else 30.minutes.inWholeMilliseconds

                    saved.copy(
                        duration = timerDuration,
                        speed = settings.speed,
                    )
                }
            if (info != null) sleepTimer.applyInfo(info)
        }
    }

    /**
     * A chapter-end sleep timer has its remaining duration recomputed from the new position. Other
     * timers get a plain update.
     */
    private fun onPositionChanged(newPosition: Long) {
        val timer = sleepTimer.getInfo()
        if (timer.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff && timer.stopAfterChapterEnds) {
            sleepTimer.update(newDuration = duration - newPosition)
        } else {
            sleepTimer.update()
        }
        position = newPosition
        // Passes -1 as the duration while it is still unknown.
        playerNotificationController.updateProgress(
            BaseNotificationController.ProgressInfo(
                position,
                duration
            )
        )
    }

    private fun rewind() {
        // Steps back from the last known position by the configured amount.
        val pos = position - settings.backwardRewindMs
        seekToPosition(pos)
    }

    private fun restoreState(extra: Bundle) {
        // Bundle values fill only fields still at their defaults: position 0, duration -1, a blank
        // URL, default settings and no book. A running service therefore keeps its own live state
        // when a notification intent arrives.
        position = position.takeIf { it != 0L } ?: extra.getLong(POSITION, 0L)
        duration = duration.takeIf { it != -1L } ?: extra.getLong(DURATION, -1L)
        lastUrl = extra.getString(LAST_URL)?.takeIf { it.isNotBlank() } ?: lastUrl
        settings = extra.getParcelable<AudioPlayerSettings>(KEY_SETTINGS)
            ?.takeIf { it != AudioPlayerSettings() } ?: settings
        updateBookInfo(
            info = extra.getParcelable<CurrentAudioBookInfo>(INFO)?.takeIf {
                bookInfo.workId == -1 } ?: bookInfo
        )
    }

    private fun fastForward() {
        // While the duration is still -1, any position of 0 or more exceeds it, so fast-forward
        // does nothing until a duration is known.
        if (position > duration) return
        seekToPosition(position + settings.forwardRewindMs)
    }

    /**
     * Every notification action carries a snapshot of the current state, so handleIntent can
     * rebuild it through restoreState if the service was recreated.
     */
    private fun createActionIntent(action: Long): PendingIntent {
        return AtMediaButtonReceiver.buildMediaButtonPendingIntent(
            this,
            componentName,
            AudioPlayerService::class,
            action,
            buildStateBundle()
        )
    }

    /**
     * Keys must match the ones restoreState reads.
     */
    private fun buildStateBundle(): Bundle = bundleOf(
        INFO to bookInfo,
        POSITION to position,
        LAST_URL to lastUrl,
        KEY_SETTINGS to settings,
        DURATION to duration
    )

    /**
     * Returns a media-button PendingIntent for the stop action, carrying the current state bundle.
     */
    fun getStopIntent() = createActionIntent(PlaybackStateCompat.ACTION_STOP)

    /**
     * Tapping the notification opens the start screen, routed to the player for the current work
     * and chapter. It is rebuilt on every read, so it always points at the current chapter.
     */
    override val contentIntent: PendingIntent get() {
        return PendingIntent.getActivity(
            applicationContext,
            0,
            StartActivity.createIntent(
                this,
                AudiobookPlayerFeature.create(bookInfo.workId, bookInfo.chapterId, false).load()
            ),
            pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Like the other descriptions below, this is recomputed on each access, so the intent's state
     * bundle and labels reflect the current state and settings.
     */
    override val playPauseDescription get() = AudioNotificationController.ActionDescription(
        createActionIntent(PlaybackStateCompat.ACTION_PLAY_PAUSE),
        getString(R.string.audio_player_play_pause)
    )

    /**
     * Adding the listener is the first access to exoPlayer, so the player is built here.
     * Media-session callbacks map system and Bluetooth controls onto the same methods used by
     * messages and intents.
     */
    override fun onCreate() {
        exoPlayer.addListener(exoPlayerListener)
        super.onCreate()
        playerNotificationController.mediaSession.setCallback(
            object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    super.onPlay()
                    play(null)
                }

                override fun onStop() {
                    super.onStop()
                    stopPlaybackService()
                }

                override fun onSkipToNext() {
                    super.onSkipToNext()
                    toNextChapter(false)
                }

                override fun onSkipToPrevious() {
                    super.onSkipToPrevious()
                    toPrevChapter()
                }

                override fun onRewind() {
                    super.onRewind()
                    rewind()
                }

                override fun onFastForward() {
                    super.onFastForward()
                    fastForward()
                }

                override fun onSeekTo(pos: Long) {
                    super.onSeekTo(pos)
                    seekToPosition(pos)
                }

                override fun onCustomAction(action: String?, extras: Bundle?) {
                    when (action) {
                        CUSTOM_REWIND -> rewind()

                        CUSTOM_FAST_FORWARD -> fastForward()
                    }
                    super.onCustomAction(action, extras)
                }

                override fun onPause() {
                    super.onPause()
                    pausePlayback()
                }
            }
        )
    }

    /**
     * Persists the timer for later restore by updateSleepTimerByPrefs. A timer with no time left
     * is saved as Off, and any other active timer as Paused, so a restored timer never resumes by
     * itself.
     */
    private fun saveSleepTimerState() = launch {
        val oldInfo = sleepTimer.getInfo()

        val info: SleepTimerInfo = when {
            oldInfo.duration == 0L -> {
                oldInfo.copy(timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOff)
            }

            oldInfo.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff -> {
                oldInfo.copy(timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused)
            }

            else -> oldInfo
        }

        saveSleepTimerInfo.saveSleepTimerInfo(info)
    }

    /**
     * Each pause replaces the previous idle timer. The first check runs five minutes after the
     * pause and repeats every five minutes, stopping the service if playback is still not running.
     * onDestroy cancels it.
     */
    private fun scheduleStopTimer() {
        stopTimer?.cancel()
        stopTimer = Timer().also { timer ->
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    handler.post {
                        if (!exoPlayer.isPlaying()) stopPlaybackService()
                    }
                }
            }, 5.minutes.inWholeMilliseconds, 5.minutes.inWholeMilliseconds)
        }

    }

    /**
     * Called when the sleep timer is reset. Persists the new state and tells the client the timer
     * is cancelled.
     */
    override fun onReset() {
        saveSleepTimerState()
        sendToClient(
            clientMessenger,
            buildSleepTimerMessage(sleepTimer.getInfo(), isActive)
        )
        sendToClient(
            clientMessenger,
            createCancelSleepTimerMessage()
        )
    }

    override fun onTick(duration: Long) {
        sendToClient(
            clientMessenger,
            createSetSleepTimerDurationMessage(duration)
        )
    }

    /**
     * Every timer change is both persisted and pushed to the client.
     */
    override fun onInfoChanged(sleepTimerInfo: SleepTimerInfo) {
        saveSleepTimerState()
        sendToClient(
            clientMessenger,
            buildSleepTimerMessage(sleepTimerInfo, isActive)
        )
    }

    /**
     * The previous and next notification buttons both use media-button intents that carry the
     * state bundle.
     */
    override val previousIntent get() = getPreviousChapterAction().intent

    override val nextIntent get() = nextDescription.intent

    private fun getPreviousChapterAction() =
        AudioNotificationController.ActionDescription(
            createActionIntent(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS),
            getString(R.string.audio_player_previous_chapter)
        )

    override val nextDescription get() =
        AudioNotificationController.ActionDescription(
            createActionIntent(PlaybackStateCompat.ACTION_SKIP_TO_NEXT),
            getString(R.string.audio_player_next_chapter)
        )

    override val rewindDescription get() =
        AudioNotificationController.ActionDescription(
            createActionIntent(PlaybackStateCompat.ACTION_REWIND),
            getString(R.string.audio_player_rewind_format).format(millisToSeconds(settings.backwardRewindMs)),
        )

    override val forwardDescription: AudioNotificationController.ActionDescription get() {
        val intent = createActionIntent(PlaybackStateCompat.ACTION_FAST_FORWARD)
        return AudioNotificationController.ActionDescription(
            intent,
            getString(R.string.audio_player_forward_format)
                .format(millisToSeconds(settings.forwardRewindMs))
        )
    }

    /**
     * All launches run on the main thread under the supervisor job, so they can touch player and
     * state fields directly. Cancelling the job in onDestroy stops every pending launch.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + CoroutineName(AudioPlayerService::class.java.simpleName) +
                getLoggingHandler()

    override fun onBind(intent: Intent?): IBinder = messenger.binder

    /**
     * Cancelling both timers first keeps their posted callbacks from running into a released
     * player. The sleep timer is paused, not reset, before the player is released and the
     * coroutine job cancelled.
     */
    override fun onDestroy() {
        progressTimer?.cancel()
        stopTimer?.cancel()

        val timer = sleepTimer.getInfo()
        val info = if (timer.timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff) {
            timer.copy(timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused)
        } else timer

        sleepTimer.applyInfo(info)
        playerNotificationController.stop()
        fileObserver?.stopWatching()
        fileObserver = null
        exoPlayer.release()
        job.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        // After being killed, the service is not restarted automatically. It comes back only
        // through a new start or bind.
        return Service.START_NOT_STICKY
    }

    /**
     * When the app's task is swiped away, the client is forgotten and playback pauses. Detaching
     * keeps the notification while leaving the foreground state.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        clientMessenger = null
        super.onTaskRemoved(rootIntent)
        pausePlayback()
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        clientMessenger = null
        return super.onUnbind(intent)
    }

    /**
     * Returns true for every recognised code and false for anything else, so unknown messages fall
     * through to the Handler. All branches run on the main thread.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            REGISTER -> {
                clientMessenger = msg.replyTo
            }

            PAUSE -> {
                pausePlayback()
            }

            PLAY -> {
                // The data is restored through its constructor marked with @FromBundle
                val data = AudioPlayerData(msg.data)
                settings = data.settings
                // Registers this service for sleep-timer callbacks and restores any persisted
                // timer before playback starts.
                sleepTimer.setListener(this)
                updateSleepTimerByPrefs()

                // On a chapter switch, the throttle and cached URL are reset. If something is
                // playing, the client is told about the new chapter as buffering at its start
                // offset before the old one is paused.
                if (bookInfo.chapterId != data.chapterId) {
                    lastSentTime = EPOCH
                    lastUrl = ""
                    if (exoPlayer.isPlaying()) {
                        pausePlayback()
                        sendToClient(
                            clientMessenger,
                            buildPlayerStateMessage(data.workId, data.chapterId)
                        )
                        sendToClient(
                            clientMessenger,
                            buildBufferingMessage(data.workId, data.chapterId, true)
                        )
                        sendToClient(
                            clientMessenger,
                            buildProgressMessage(
                                ProgressInfo.OnProgress(
                                    data.workId,
                                    data.chapterId,
                                    data.secondOffset.secondsToMillis(),
                                    0L
                                )
                            )
                        )
                    }
                }
                // The downloaded flag is read from storage each time, so play chooses a local file
                // or the network for this chapter.
                updateBookInfo(
                    info = CurrentAudioBookInfo(
                        data.workId,
                        data.chapterId,
                        data.titleName,
                        data.chapterName,
                        data.authors,
                        data.coverUrl,
                        workAudioFile.isDownloaded(data.workId, data.chapterId)
                    )
                )
                play(data.secondOffset)
                return true
            }

            STOP_SERVICE -> {
                stopPlaybackService()
            }

            SETTINGS -> {
                // The settings are restored through their constructor marked with @FromBundle
                val newSettings = AudioPlayerSettings(msg.data)
                // Speed applies to the player and sleep timer immediately. The progress timer is
                // restarted so its tick interval matches the new speed.
                exoPlayer.setPlaybackParameters(PlaybackParameters(newSettings.speed))
                sleepTimer.update(speed = newSettings.speed)
                settings = newSettings
                if (exoPlayer.isPlaying()) startPositionTimer(exoPlayer)
                return true
            }

            GET_PLAYER_STATE -> {
                // Snapshot reply: ids, playing flag, position and duration in ms, and whether the
                // player is buffering.
                val message = buildIsPlayingMessage(
                    IsPlayingInfo(
                        bookInfo.workId,
                        bookInfo.chapterId,
                        exoPlayer.isPlaying(),
                        position,
                        duration,
                        exoPlayer.getPlaybackState() == Player.STATE_BUFFERING
                    )
                )
                sendToClient(
                    clientMessenger,
                    message
                )
            }

            SLEEP_TIMER -> {
                val info = SleepTimerInfo(msg.data)
                sleepTimer.setListener(this)
                // A timer set while paused starts Paused and is started only if playback is
                // running.
                val workState = if (!exoPlayer.isPlaying())
                    SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused else info.timerState

                // For a chapter-end timer, the requested duration is replaced by the time left in
                // the chapter.
                val timerDuration = if (info.stopAfterChapterEnds) {
                    duration - position
                } else info.duration

                sleepTimer.applyInfo(
                    info.copy(
                        workState,
                        timerDuration,
                        info.stopAfterChapterEnds,
                        settings.speed,
                        SleepTimerInfo.SleepTimerProgressType.Time
                    )
                )

                if (exoPlayer.isPlaying())
                    sleepTimer.start()
            }

            UPDATE_SLEEP_TIMER -> {
                val info = SleepTimerInfo(msg.data)
                sleepTimer.applyInfo(
                    info.copy(
                        duration = if (info.stopAfterChapterEnds) {
                            duration - position
                        } else info.duration
                    )
                )
            }

            CANCEL_SLEEP_TIMER -> {
                sleepTimer.reset()
            }

            // Reapplies the current speed to the timer and recomputes its duration. A chapter-end
            // timer uses the time left in the chapter, and an Off timer uses the 30-minute
            // default. The result is sent back as GET_SLEEP_TIMER_INFO.
            UPDATE_SLEEP_TIMER_SPEED -> {
                val sleepTimerInfo = sleepTimer.getInfo()
                val speed = settings.speed
                val info = sleepTimerInfo.copy(
                    duration = if (sleepTimerInfo.stopAfterChapterEnds) {
                        duration - position
                    } else if (sleepTimerInfo.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOff) {
                        30.minutes.inWholeMilliseconds
                    } else sleepTimerInfo.duration,
                    speed = speed,
                    progressType = SleepTimerInfo.SleepTimerProgressType.Time
                )
                sleepTimer.applyInfo(info)
                sendToClient(
                    clientMessenger,
                    buildSleepTimerInfoMessage(info)
                )
            }

            else -> return false
        }
        return true
    }
}
