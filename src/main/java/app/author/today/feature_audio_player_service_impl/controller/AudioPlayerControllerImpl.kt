/*
 * Drives a separately running audio player service over Android Messenger IPC and also acts as the
 * sleep-timer controller for that service. Commands are sent as Messages through serviceMessenger.
 * Replies and events come back on the main looper to handleMessage, which drops playback events
 * that don't match the current workId and playbackId and passes the rest to the single playback
 * listener or to the sleep-timer listeners. The suspending requests loadWork and restoreState park
 * their continuation in a queue keyed by the reply code, and handleMessage resumes the oldest one.
 * Binding is lazy and guarded by a mutex, while a dead binder or a disconnect clears connection
 * and serviceMessenger so the next guarded call binds again.
 */
package app.author.today.feature_audio_player_service_impl.controller

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.author.today.core.extensions.getOrPutValue
import app.author.today.core.extensions.secondsToMillis
import app.author.today.core.extensions.toSeconds
import app.author.today.feature_audio_player_service_api.AudioPlayerController
import app.author.today.feature_audio_player_service_api.data.AudioPlayerData
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_impl.data.dto.BufferingInfo
import app.author.today.feature_audio_player_service_impl.data.dto.DurationInfo
import app.author.today.feature_audio_player_service_impl.data.dto.ErrorInfo
import app.author.today.feature_audio_player_service_impl.data.dto.IsPlayingInfo
import app.author.today.feature_audio_player_service_impl.data.dto.ProgressInfo
import app.author.today.feature_audio_player_service_impl.data.dto.toProgressInfo
import app.author.today.feature_audio_player_service_impl.service.AudioPlayerService
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.text_to_speech_api.controllers.TtsServiceController
import io.github.aakira.napier.Napier
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.Koin
import org.koin.core.KoinComponent

class AudioPlayerControllerImpl(private val context: Context) : AudioPlayerController, KoinComponent {
    /**
     * Resolved from Koin on first use; NONE mode skips locking, and only startPlayback reads it.
     */
    private val ttsController by lazy(mode = LazyThreadSafetyMode.NONE) {
        getKoin().get<TtsServiceController>()
    }

    // service connection
    private var connection: PlayerServiceConnection? = null
    /**
     * Keyed by the reply's what code: 10 for loadWork, 20 for restoreState. Waiters sit in arrival
     * order, so each reply resumes the oldest pending request with the reply's Bundle.
     */
    private val continuationQueues = ConcurrentHashMap<Int, Queue<Continuation<Any?>>>()
    override val listeners: MutableList<SleepTimerController.Listener> = mutableListOf()

    /**
     * Suspends until onServiceConnected resumes the continuation, and returns at once when a
     * connection object already exists. Flags 0 omit BIND_AUTO_CREATE, so binding only reaches a
     * service that is already started, which is why every caller calls startService first.
     */
    private suspend fun bindService() {
        if (connection != null) return
        return suspendCoroutine { continuation ->
            val connection = PlayerServiceConnection(continuation)
            context.bindService(AudioPlayerService.createSilentStartIntent(context), connection, 0)
            // Stored inside the block so the guard above sees a pending binding before the service
            // has connected.
            this.connection = connection
        }
    }

    // audio player controller
    private var listener: AudioPlayerController.Listener? = null
    /**
     * -1 until a work is subscribed, loaded or played; incoming events are compared against this
     * value and playbackId.
     */
    private var workId = -1
    private var playbackId = -1
    /**
     * Events are handled on the main thread; returning true from handleMessage marks the Message
     * as consumed.
     */
    private val clientMessenger = Messenger(Handler(Looper.getMainLooper(), ::handleMessage))
    private var serviceMessenger: Messenger? = null

    /**
     * Serializes the check, start and bind steps so that concurrent callers do not create two
     * bindings.
     */
    private val mutex = Mutex()

    private fun handleMessage(msg: Message): Boolean = when (msg.what) {
        in listOf(2, 5, 6) -> {
            // A positionMs of -1 is passed on as -1 seconds instead of being converted, so
            // listeners can tell an unknown position from a real one.
            msg.toProgressInfo()
                .takeIf { it.workId == workId && it.chapterId == playbackId }
                ?.also { progressInfo ->
                    when (progressInfo) {
                        is ProgressInfo.OnProgress -> listener?.onProgressChanged(
                            progressInfo.positionMs.takeIf { it != -1L }?.toSeconds() ?: -1,
                            progressInfo.bufferedPositionMs.toSeconds()
                        )

                        is ProgressInfo.OnPlay -> {
                            listener?.onPlaybackStarted()
                        }

                        is ProgressInfo.OnPause -> {
                            listener?.onPlaybackStopped()
                        }
                    }
                }

            true
        }

        7 -> {
            // Duration is converted from milliseconds to seconds, so 125000 ms is reported as 125.
            DurationInfo(msg)
                .takeIf { it.workId == workId && it.chapterId == playbackId }
                ?.also { durationInfo ->
                    listener?.onDurationChanged(durationInfo.durationMs.toSeconds())
                }

            true
        }

        8 -> {
            // Errors for another work or chapter are dropped; the service's error code is passed
            // into the exception.
            ErrorInfo(msg)
                .takeIf { it.workId == workId && it.chapterId == playbackId }
                .let { errorInfo ->
                    ErrorInfo(msg)
                    errorInfo?.also {
                        listener?.onError(AudioPlayerController.AudioPlayerControllerException(it.errorCode, "TODO"))
                    }
                }

            true
        }

        // replies to pending requests
        10 -> {
            // Reply to the state request from loadWork; a reply with no waiting request is
            // ignored.
            continuationQueues[msg.what]?.poll()?.resume(msg.data)
            true
        }

        20 -> {
            // Reply to the sleep-timer state request from restoreState.
            continuationQueues[msg.what]?.poll()?.resume(msg.data)
            true
        }

        11 -> {
            // arg1 carries the work and arg2 the new chapter. Updating playbackId lets later
            // progress and duration events for the new chapter pass the filter.
            if (msg.arg1 == workId) {
                playbackId = msg.arg2
                listener?.onChapterChanged(playbackId)
            }

            true
        }

        12 -> {
            // Buffering is filtered by work only, not by chapter.
            BufferingInfo(msg)
                .takeIf { it.workId == workId }
                .let { bufferingInfo ->
                    bufferingInfo?.also {
                        listener?.onBufferingChanged(it.isBuffering)
                    }
                }

            true
        }

        14 -> {
            // Pause, tick and finish events go to every sleep-timer listener without any work
            // filter.
            listeners.forEach { listener ->
                listener.onPause()
            }

            true
        }

        15 -> {
            // The bundle carries both the timer state and a flag saying whether the service is
            // still alive.
            val bundle = msg.data
            SleepTimerInfo(bundle).also { info ->
                listeners.forEach { listener ->
                    listener.onStateChanged(info, bundle.getBoolean("sleep_timer_is_service_alive"))
                }
            }

            true
        }

        16 -> {
            // Resets the timer to 1800 seconds, in the timer's milliseconds, before telling listeners it started.
            reset(1800.secondsToMillis(), false)
            listeners.forEach { listener ->
                listener.onStart()
            }

            true
        }

        17 -> {
            // Each tick carries the remaining duration read from the bundle.
            listeners.forEach { listener ->
                listener.onTick(
                    msg.data.getLong("sleep_timer_duration")
                )
            }

            true
        }

        18 -> {
            listeners.forEach { listener ->
                listener.onFinish()
            }

            true
        }

        else -> false
    }

    /**
     * Returns true when the messenger is null, because nothing was attempted, and false on any
     * send failure. A DeadObjectException also clears serviceMessenger and connection, so the next
     * guarded call starts and binds again; the return inside the inline onFailure exits this
     * method.
     */
    private fun sendToService(messenger: Messenger?, msg: Message): Boolean {
        return messenger?.runCatching { send(msg) }?.onFailure { throwable ->
            when (throwable) {
                is DeadObjectException -> {
                    Napier.e("", throwable)
                    serviceMessenger = null
                    connection = null

                    return false
                }

                else -> Napier.e("", throwable)
            }
        }?.isSuccess ?: true
    }

    /**
     * Binds first if needed so that the stop request can reach the service.
     */
    suspend fun stopService() {
        mutex.withLock {
            if (connection == null) {
                context.startService(AudioPlayerService.createSilentStartIntent(context))
                bindService()
            }
        }

        // If binding produced no messenger, nothing is sent.
        val messenger = serviceMessenger ?: return
        sendToService(messenger, AudioPlayerService.createStopServiceMessage())
        // wait until the service has dropped the connection
        while (serviceMessenger != null) {
            delay(50)
        }
    }

    // Resumes through the service's media session, which plays from the saved progress.
    override fun play() {
        // Goes through startService with a play key-down event, so it works without a binding.
        context.startService(
            AudioPlayerService.createSilentStartIntent(context).setAction(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY))
        )
    }

    override fun release() {
        listener = null
        listeners.clear()
        // Errors from unbinding, such as IllegalArgumentException when the connection is not
        // registered, are logged instead of being thrown.
        connection?.let { serviceConnection ->
            runCatching { context.unbindService(serviceConnection) }
                .onFailure { Napier.e("", it) }
        }
    }

    override fun start(duration: Long, stopAfterChapterEnds: Boolean) {
        // Like the other sleep-timer and command calls, this sends nothing while the service is
        // not bound.
        sendToService(serviceMessenger, AudioPlayerService.createSleepTimerSetMessage(duration, stopAfterChapterEnds))
    }

    override fun getKoin(): Koin = super.getKoin()

    override fun subscribe(workId: Int, listener: AudioPlayerController.Listener) {
        // playbackId is left unchanged; it is set later by loadWork, startPlayback or a
        // chapter-change event.
        this.workId = workId
        this.listener = listener
    }

    override suspend fun loadWork(workId: Int): AudioPlayerController.PlayingInfo {
        // Set before binding so that events arriving during the connect already match the filter.
        this.workId = workId
        mutex.withLock {
            if (connection == null) {
                context.startService(AudioPlayerService.createSilentStartIntent(context))
                bindService()
            }
        }

        // If there is no messenger or the send fails, the continuation is removed and resumed with
        // null, which yields PlayingInfo(false, null). The remove check keeps a reply that already
        // took the continuation from resuming it twice.
        return suspendCoroutine<Any?> { continuation ->
            continuationQueues.getOrPutValue(10, LinkedList())
                .add(continuation)

            val messenger = serviceMessenger
            if (messenger == null || !sendToService(messenger, AudioPlayerService.createRequestStateMessage())) {
                if (continuationQueues[10]?.remove(continuation) == true) continuation.resume(null)
            }
        }.let { it as? Bundle }
            ?.let { IsPlayingInfo(it) }
            ?.takeIf { it.workId == workId }
            ?.let { playingInfo ->

                playbackId = playingInfo.chapterId
                // Replays the whole state to the listener. The buffered position is reported as
                // the current position, so 90000 ms gives onProgressChanged(90, 90).
                listener?.let {
                    if (playingInfo.isPlaying) it.onPlaybackStarted() else it.onPlaybackStopped()
                    it.onChapterChanged(playbackId)
                    it.onDurationChanged(playingInfo.durationMs.toSeconds())
                    it.onProgressChanged(playingInfo.positionMs.toSeconds(), playingInfo.positionMs.toSeconds())
                    it.onBufferingChanged(playingInfo.isBuffering)
                }

                // The fallback below covers a missing reply and a reply for another work.
                AudioPlayerController.PlayingInfo(playingInfo.isPlaying, playingInfo.chapterId)
            } ?: AudioPlayerController.PlayingInfo(isPlaying = false, null)

    }

    override suspend fun startPlayback(data: AudioPlayerData) {
        // The TTS controller is started before any playback state changes.
        ttsController.start()
        // Ids are set before the play message goes out, so events for the new chapter pass the
        // filter straight away.
        workId = data.workId
        playbackId = data.chapterId

        mutex.withLock {
            if (connection == null) {
                context.startService(AudioPlayerService.createSilentStartIntent(context))
                bindService()
            }
        }

        sendToService(serviceMessenger, AudioPlayerService.createPlayMessage(data))
    }

    override fun pause() {
        sendToService(serviceMessenger, AudioPlayerService.createPauseMessage())
    }

    override fun stop() {
        sendToService(serviceMessenger, AudioPlayerService.createCancelSleepTimerMessage())
    }

    /**
     * Reuses loadWork with the current workId, which is -1 if no work was ever set.
     */
    override suspend fun getPlayingInfo(): AudioPlayerController.PlayingInfo? = loadWork(workId)

    override fun updateSettings(settings: AudioPlayerSettings) {
        sendToService(serviceMessenger, AudioPlayerService.createSettingsMessage(settings))
    }

    /**
     * The continuation is cleared after the first connect, because resuming it again on a
     * reconnect would throw IllegalStateException.
     */
    private inner class PlayerServiceConnection(
        private var continuation: Continuation<Unit>?,
    ) : ServiceConnection {

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            connection = null
            serviceMessenger = null
        }

        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            connection = null
            serviceMessenger = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Registering clientMessenger lets the service send events back. Only then is
            // bindService resumed, so callers see a usable serviceMessenger.
            serviceMessenger = service?.let(::Messenger)
            sendToService(serviceMessenger, AudioPlayerService.createRegisterMessage(clientMessenger))
            continuation?.resume(Unit)
            continuation = null
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            connection = null
            serviceMessenger = null
        }
    }

    override fun removeListener(listener: SleepTimerController.Listener) {
        // Both listener methods delegate to the interface's default implementations.
        super<AudioPlayerController>.removeListener(listener)
    }

    override fun reset(duration: Long, stopAfterChapterEnds: Boolean) {
        sendToService(serviceMessenger, AudioPlayerService.createSleepTimerDurationMessage(duration, stopAfterChapterEnds))
    }

    override fun addListener(listener: SleepTimerController.Listener) {
        super<AudioPlayerController>.addListener(listener)

    }

    /**
     * Works like loadWork with reply code 20, but a failed send resumes with IllegalStateException
     * instead of null. The reply is msg.data, which Message always supplies as a Bundle, and
     * listeners are told the service is alive.
     */
    override suspend fun restoreState(): SleepTimerInfo = suspendCoroutine<Any?> { continuation ->
        continuationQueues.getOrPutValue(20, LinkedList())
            .add(continuation)

        val messenger = serviceMessenger
        if (messenger == null || !sendToService(messenger, AudioPlayerService.createSleepTimerSpeedMessage())) {
            if (continuationQueues[20]?.remove(continuation) == true) continuation.resumeWithException(IllegalStateException("Message not sent"))
        }
    }.let { it as Bundle }
        .let { SleepTimerInfo(it) }
        .also { info ->
            listeners.forEach { listener ->
                listener.onStateChanged(info, true)
            }
        }
}
