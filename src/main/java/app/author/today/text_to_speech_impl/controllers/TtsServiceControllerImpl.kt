/*
 * Drives a separately running text-to-speech service through a pair of Messengers: it starts and
 * binds the service, then exchanges Android Message objects with it. Requests that need an answer
 * park a coroutine continuation in a queue for their reply code, and the main-looper handler in
 * clientMessenger resumes the oldest waiting one when a reply with that code arrives. Other
 * incoming messages are progress, error and sleep-timer notifications, passed to the single TTS
 * listener or to every sleep-timer listener. serviceConnection and serviceMessenger are shared
 * state: binding sets them, and unbinding, losing the binding or a DeadObjectException clears
 * them, which the public methods read as not connected.
 */
package app.author.today.text_to_speech_impl.controllers

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.author.today.core.extensions.durationOf
import app.author.today.core.extensions.getOrPutValue
import app.author.today.feature_audio_player_service_api.AudioPlayerController
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.text_to_speech_api.controllers.TtsServiceController
import app.author.today.text_to_speech_impl.service.TtsService
import io.github.aakira.napier.Napier
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TtsServiceControllerImpl(private val context: Context) : TtsServiceController, KoinComponent {

    companion object {
        /**
         * Shared by all instances; each controller takes the next value as its controllerId, which
         * goes into the bind intent.
         */
        private var nextId = 0
    }

    /**
     * Set as soon as bindService issues a bind, before the connection completes; while non-null,
     * bindService does nothing.
     */
    private var serviceConnection: TTSServiceConnection? = null

    /**
     * Wraps the service's binder once connected; while null, the public senders do nothing.
     */
    private var serviceMessenger: Messenger? = null
    private var listener: TtsServiceController.TtsServiceListener? = null
    /**
     * Only progress messages (code 11) whose arg1 equals this value reach listener.
     */
    private var workId: Int = 0
    private val controllerId = nextId++
    private val clientMessenger =
        Messenger(
            Handler(Looper.getMainLooper()) { msg ->
                return@Handler when (msg.what) {
                    // replies to requests waiting for a bundle
                    6 -> {
                        // Resumes the earliest caller waiting on this code with the reply bundle;
                        // if nobody is waiting, the reply is dropped.
                        pendingRequests[msg.what]?.poll()?.resume(msg.data)
                        true
                    }
                    // Same first-in, first-out matching as above, used by isPlayingWork.
                    8 -> {
                        pendingRequests[msg.what]?.poll()?.resume(msg.data)
                        true
                    }
                    // Same matching, used by isRunningForWork.
                    10 -> {
                        pendingRequests[msg.what]?.poll()?.resume(msg.data)
                        true
                    }
                    11 -> {
                        // Progress for any other work is ignored entirely, including the answer
                        // below.
                        if (workId == msg.arg1) {
                            // arg2 selects the event: 1 playback ended, 2 stopped, 3 a sentence
                            // started, with chapter and utterance ids read from the bundle.
                            when (msg.arg2) {
                                1 -> listener?.onPlaybackEnd()
                                2 -> listener?.onPlaybackStop()
                                3 -> {
                                    msg.data.let { data ->
                                        listener
                                            ?.onSentenceStart(
                                                data.getInt("MSG_PROGRESS_ARG_CHAPTER_ID"),
                                                data.getString("MSG_PROGRESS_ARG_UTTERANCE_ID").orEmpty()
                                            )
                                    }
                                }
                            }

                            // tells the service whether the listener is still speaking
                            msg.replyTo
                                ?.let { to ->
                                    runCatching {
                                        // Answers on the message's replyTo with code 0 while the
                                        // listener reports speaking and 11 otherwise; a failed
                                        // send is only logged.
                                        sendMessage(
                                            to,
                                            Message.obtain(
                                                null,
                                                if (listener?.isSpeaking() == true) 0 else 11
                                            )
                                        )
                                    }
                                }
                        }

                        true
                    }
                    16 -> {
                        // Before notifying listeners, sends a sleep-timer update back to the
                        // service with durationOf(1800) and stopAfterChapterEnds false; nothing is
                        // sent while unbound.
                        reset(durationOf(1800), false)
                        listeners.forEach { listener ->
                            listener.onStart()
                        }
                        true
                    }
                    17 -> {
                        // Bundle.getLong gives 0 when sleep_timer_duration is missing.
                        listeners.forEach { listener ->
                            listener.onTick(msg.data.getLong("sleep_timer_duration"))
                        }
                        true
                    }
                    18 -> {
                        listeners.forEach(SleepTimerController.Listener::onFinish)
                        true
                    }
                    20 -> {
                        pendingRequests[msg.what]?.poll()?.resume(msg.data)
                        true
                    }
                    14 -> {
                        listeners.forEach(SleepTimerController.Listener::onPause)
                        true
                    }
                    15 -> {
                        msg.data.let { data ->
                            val info = SleepTimerInfo(data)
                            // The alive flag is false when the key is absent.
                            val isServiceAlive = data.getBoolean("sleep_timer_is_service_alive")
                            listeners.forEach { listener ->
                                listener.onStateChanged(
                                    info = info,
                                    isServiceAlive = isServiceAlive
                                )
                            }
                        }
                        true
                    }
                    21 -> {
                        // Errors reach the listener whatever work they belong to, with no workId
                        // check.
                        TtsService.parseError(msg)
                            .also { listener?.onError(it) }
                        true
                    }


                    else -> false
                }
            }
        )
    /**
     * Plain list, iterated on the main looper for each sleep-timer notification.
     */
    override val listeners = ArrayList<SleepTimerController.Listener>()

    private val audioPlayerController by inject<AudioPlayerController>()
    /**
     * Waiting continuations keyed by reply code; replies are matched in send order, so replies to
     * one code must arrive in the order their requests were sent.
     */
    private val pendingRequests: ConcurrentHashMap<Int, Queue<Continuation<Bundle>>> =
        ConcurrentHashMap()
    /**
     * Makes the check-then-bind in start atomic, so concurrent calls bind only once.
     */
    private val startMutex = Mutex()

    /**
     * Replaces any previous listener; only one listener is held at a time.
     */
    override fun addListener(workId: Int, listener: TtsServiceController.TtsServiceListener?) {
        this.workId = workId
        this.listener = listener
    }

    /**
     * Unbinds (logging any failure), clears the connection and listener and records workId, so
     * later progress for that work passes the filter.
     */
    override fun selectWork(workId: Int) {
        serviceConnection?.runCatching(context::unbindService)?.onFailure { Napier.e("", it) }
        serviceConnection = null
        serviceMessenger = null
        addListener(workId, null)
    }

    /**
     * Binds with work id -1 if needed, sends play, then polls every 50 ms until serviceMessenger
     * turns null (link lost, dead-object send, or selectWork). Returns at once if no messenger
     * exists after binding.
     */
    override suspend fun start() {
        startMutex.withLock {
            if (serviceConnection == null) {
                context.startService(TtsService.createSilentStartIntent(context))
                bindService(-1)
            }
        }
        serviceMessenger
            ?.let { sendMessage(it, TtsService.createPlayMessage()) }
            ?: return
        while (serviceMessenger != null) {
            delay(50)
        }
    }

    /**
     * Stops speech in the service; does nothing while unbound.
     */
    override fun stop2() {
        serviceMessenger?.let { sendMessage(it, TtsService.createStopMessage()) }
    }

    override suspend fun startPlayback(
        data: TtsServiceController.Data
    ) {
        audioPlayerController.getPlayingInfo()
        context.startService(
            TtsService.createPlaybackIntent(
                context = context,
                workId = data.workId,
                chapterId = data.chapterId,
                utteranceId = data.utteranceId,
                authors = data.authors,
                titleName = data.titleName,
                chapterName = data.chapterName,
                coverUrl = data.coverUrl,
            )
        )
        // An existing binding is reused, so the work id in the bind intent comes only from the
        // first bind.
        bindService(data.workId)
        this.workId = data.workId
        val messenger = serviceMessenger ?: return
        // If the utterance message cannot be sent, check throws; the fallback sends plain play on
        // any messenger still set (a DeadObjectException has already cleared it) and rethrows the
        // original failure.
        runCatching {
            TtsService
                .createPlayUtteranceMessage(utteranceId = data.utteranceId)
                .let { check(sendMessage(messenger, it)) }
        }.onFailure {
            serviceMessenger?.let { messenger ->
                sendMessage(messenger, TtsService.createPlayMessage())
            }
            throw it
        }
    }

    override fun pause() {
        serviceMessenger
            ?.let { sendMessage(it, TtsService.createPauseMessage()) }
    }

    override fun start(duration: Long, stopAfterChapterEnds: Boolean) {
        serviceMessenger
            ?.let {
                sendMessage(it, TtsService.createSleepTimerStartMessage(duration, stopAfterChapterEnds))
            }
    }

    override fun reset(duration: Long, stopAfterChapterEnds: Boolean) {
        serviceMessenger
            ?.let {
                sendMessage(
                    it,
                    TtsService.createSleepTimerUpdateMessage(duration, stopAfterChapterEnds)
                )
            }
    }

    /**
     * Cancels the sleep timer in the service; speech itself is stopped by stop2.
     */
    override fun stop() {
        serviceMessenger
            ?.let { sendMessage(it, TtsService.createSleepTimerCancelMessage()) }
    }

    override suspend fun restoreState(): SleepTimerInfo {
        // serviceMessenger may be null here. In that case the send is skipped and this throws
        // instead of waiting for a reply with code 20.
        val data: Bundle = TtsService.createSleepTimerExtendMessage().suspendedSendMessage(serviceMessenger, 20)
        // The fetched state goes to every sleep-timer listener with isServiceAlive true before it
        // is returned.
        return SleepTimerInfo(data)
            .apply { listeners.forEach { listener -> listener.onStateChanged(this, true) } }
    }

    override suspend fun restore(): TtsServiceController.CurrentInfo? {
        // Returns null without binding when not connected; otherwise waits for the code-6 reply
        // and wraps it in CurrentInfo.
        val messenger = serviceMessenger ?: return null

        return TtsService
            .createStateRequestMessage(clientMessenger)
            .suspendedSendMessage(messenger, 6)
            .let { TtsServiceController.CurrentInfo(it) }
    }

    /**
     * Starts and binds if needed, sets workId so this work's progress reaches the listener, and
     * reads the answer under SINGLE_DATA_KEY, false when absent.
     */
    override suspend fun isPlayingWork(workId: Int): Boolean {
        context.startService(TtsService.createSilentStartIntent(context))
        bindService(workId)
        val messenger = serviceMessenger ?: return false
        this.workId = workId
        return TtsService
            .createIsPlayingMessage(workId, clientMessenger)
            .suspendedSendMessage(messenger, 8)
            .getBoolean("SINGLE_DATA_KEY", false)
    }

    override suspend fun isRunningForWork(workId: Int): Boolean {
        // Unlike isPlayingWork, a failure while starting or binding is caught and clears
        // serviceMessenger, so the method returns false instead of throwing.
        runCatching {
            context.startService(TtsService.createSilentStartIntent(context))
            bindService(workId)
        }.onFailure {
            serviceMessenger = null
        }
        val messenger = serviceMessenger ?: return false
        this.workId = workId
        return TtsService
            .createIsRunningForWorkMessage(workId, clientMessenger)
            .suspendedSendMessage(messenger, 10)
            .getBoolean("SINGLE_DATA_KEY", false)
    }

    /**
     * Suspends until onServiceConnected resumes the continuation; serviceConnection is stored
     * first, so a second call while one bind is pending returns at once without waiting.
     */
    private suspend fun bindService(workId: Int) {
        if (serviceConnection != null) return
        suspendCoroutine<Unit> { continuation ->
            TTSServiceConnection(continuation)
                .also {
                    // Flags 0 does not create the service, so each caller starts it with
                    // startService first.
                    context.bindService(
                        TtsService.createBinderIntent(context, controllerId, workId),
                        it,
                        0
                    )
                    serviceConnection = it
                }
        }
    }

    /**
     * Logs and returns false when send throws; a DeadObjectException also clears both connection
     * fields so later calls treat the link as gone.
     */
    private fun sendMessage(messenger: Messenger?, msg: Message): Boolean {
        if (messenger == null) return true
        runCatching { messenger.send(msg) }
            .onFailure {
                when (it) {
                    is DeadObjectException -> {
                        Napier.e("", it)
                        serviceMessenger = null
                        serviceConnection = null
                        return false
                    }
                    else -> {
                        Napier.e("", it)
                        return false
                    }
                }
            }
        return true
    }

    // the reply is matched by replyWhat, which defaults to the request's own code
    private suspend fun Message.suspendedSendMessage(
        messenger: Messenger?,
        replyWhat: Int = what
    ) = suspendCoroutine<Bundle> {
        // The continuation is queued before the send so a reply that arrives right after it is
        // matched.
        pendingRequests
            .getOrPutValue(replyWhat, LinkedList())
            .add(it)
        // If the messenger is null or the send fails, the continuation is removed from the queue
        // and the caller resumes with an exception.
        if (messenger == null || !sendMessage(messenger, this)) {
            pendingRequests[replyWhat]?.remove(it)
            it.resumeWithException(IllegalStateException("Message not sent"))
        }
    }

    /**
     * Turns binder callbacks into updates of the controller's fields; its continuation resumes the
     * bindService caller once and is then cleared, so a reconnect does not resume it again.
     */
    private inner class TTSServiceConnection(
        private var continuation: Continuation<Unit>?
    ) : ServiceConnection {
        /**
         * Clearing serviceConnection lets the next bindService call bind anew.
         */
        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            serviceConnection = null
            serviceMessenger = null
        }

        override fun onNullBinding(name: ComponentName?) {
            super.onNullBinding(name)
            serviceConnection = null
            serviceMessenger = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Registering clientMessenger lets replies and notifications come back; it is sent
            // before the waiting caller resumes.
            serviceMessenger = service?.let(::Messenger)
            serviceMessenger
                ?.let {
                    sendMessage(it, TtsService.createRegisterMessage(clientMessenger))
                }
            continuation?.resume(Unit)
            continuation = null
        }

        /**
         * The link is gone until the next bind; callers see a null messenger.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            serviceConnection = null
            serviceMessenger = null
        }
    }
}
