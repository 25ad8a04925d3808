/*
 * Turns INFO-level log messages that OnApiCall recognises into analytics events, gated by the
 * log_api_calls remote-config flag, which is read once at construction.
 */
package app.author.today.authortoday.timber

import app.author.today.core_remote_config.BaseGetRemoteConfigValue
import app.author.today.core_remote_config.GetRemoteConfigBoolean
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnApiCall
import io.github.aakira.napier.Antilog
import io.github.aakira.napier.LogLevel

class AnalyticsEventsAntilog(private val eventManager: EventManager) : Antilog() {
    private var loggingEnabled = false

    init {
        val logApiCalls: BaseGetRemoteConfigValue<Boolean> = GetRemoteConfigBoolean("log_api_calls")
        // If reading the flag throws, logging stays disabled, and a later change to the remote
        // value is not picked up by this instance.
        runCatching { loggingEnabled = logApiCalls.getValue() }
    }

    override fun isEnable(priority: LogLevel, tag: String?): Boolean =
        when (priority) {
            LogLevel.INFO -> true
            else -> false
        }

    override fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?) {
        if (message == null) return

        // Messages that parse to null are dropped without being tracked.
        if (OnApiCall.isOwnLog(message) && loggingEnabled) {
            OnApiCall.parse(message)?.let { eventManager.trackEvent(it) }
        }
    }
}
