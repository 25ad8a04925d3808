/*
 * Brings Firebase Remote Config up once and tells waiting listeners when its values are usable.
 * init starts a timeout watchdog, marks the state as fetching and loads XML defaults. Each
 * finished Task then chains to the next step, settings and then activate, notifying queued
 * listeners at each stage. The final step completes and clears the queue, resets fetching and
 * cancels the watchdog, all under a lock on the object itself.
 */
package app.author.today.core_remote_config.init

import app.author.today.core_remote_config.R
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.github.aakira.napier.Napier
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

object RemoteConfigInitializer {

    /**
     * Each listener is paired with the instant it was queued, which the watchdog compares against
     * its timeout.
     */
    private val listeners = mutableListOf<Pair<Instant, CompleteListener>>()
    private var fetching = false
    private var asyncJob: Job? = null

    private fun onSettingsApplied(config: FirebaseRemoteConfig, task: Task<Void>) {
        synchronized(RemoteConfigInitializer) {
            listeners.forEach { (_, listener) -> listener.onPrepare() }
        }
        val builder = FirebaseRemoteConfigSettings.Builder()
        builder.setMinimumFetchIntervalInSeconds(15)
        val settings = builder.build()
        config.setConfigSettingsAsync(settings)
            .addOnCompleteListener { onFetchDone(config, it) }
    }

    private fun onFetchDone(
        config: FirebaseRemoteConfig,
        task: Task<Void>
    ) {
        synchronized(RemoteConfigInitializer) {
            listeners.forEach { (_, listener) -> listener.onActivate() }
        }
        // The complete listener fires on success and failure alike, so waiting listeners are
        // completed even when activation fails; the failure is only logged.
        config
            .activate()
            .addOnCompleteListener { onActivateDone(it) }
            .addOnFailureListener { logFailure(it) }
    }

    private fun onActivateDone(task: Task<*>) {
        synchronized(RemoteConfigInitializer) {
            listeners.forEach { (_, listener) -> listener.onComplete() }
            // Clearing after onComplete means a queued listener is completed at most once, and
            // later whenReady calls answer at once because fetching is now false.
            listeners.clear()
            fetching = false
            asyncJob?.cancel()
            asyncJob = null
        }
    }

    private fun logFailure(exception: Exception) {
        Napier.e("", exception)
    }

    fun whenReady(listener: CompleteListener) {
        synchronized(RemoteConfigInitializer) {
            // Before init runs, or after activation ends, fetching is false and the listener
            // completes immediately on the calling thread.
            if (fetching) {
                listeners.add(Clock.System.now() to listener)
            } else {
                listener.onComplete()
            }
        }
    }

    fun init() {
        val config = FirebaseRemoteConfig.getInstance()
        // Every second, notifies and drops the listeners whose timeout has passed
        asyncJob = GlobalScope.launch {
            delay(1000L)
            while (true) {
                synchronized(RemoteConfigInitializer) {
                    val now = Clock.System.now()
                    val removedListeners = mutableListOf<Int>()
                    for ((index, listener) in listeners.withIndex()) {
                        val (time, callback) = listener
                        // A listener queued at 12:00:00 with a 5-second timeout times out on the
                        // first tick after 12:00:05, and is then dropped so it gets no later
                        // callbacks.
                        if (time.plus(callback.timeoutInSeconds, DateTimeUnit.SECOND) < now) {
                            removedListeners.add(index)
                            callback.onTimeout()
                        }
                    }
                    removedListeners.reversed().forEach { listeners.removeAt(it) }
                }
                delay(1000L)
            }
        }
        synchronized(RemoteConfigInitializer) {
            fetching = true
        }
        config.setDefaultsAsync(R.xml.xmlResourceId)
            .addOnCompleteListener { onSettingsApplied(config, it) }
    }

    /**
     * The two flags make each stage run before the next, so a listener queued late still sees
     * onPrepare before onActivate and onComplete.
     */
    abstract class CompleteListener(val timeoutInSeconds: Long) {

        private var prepared = false

        private var activated = false

        open fun onPrepare() {
            prepared = true
        }

        open fun onComplete() {
            if (!prepared) {
                prepared = true
                onPrepare()
            }

            if (!activated) {
                activated = true
                onActivate()
            }
        }

        open fun onActivate() {
            if (!prepared) {
                prepared = true
                onPrepare()
            }
            activated = true
        }

        open fun onTimeout() = Unit
    }
}
