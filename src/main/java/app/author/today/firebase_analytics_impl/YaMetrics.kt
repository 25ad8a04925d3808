/*
 * Turns selected analytics events into AppMetrica reports, each one an event name plus a JSON
 * string built with Gson. buildPayload picks the name and fields by event subtype and returns null
 * for subtypes it does not handle. report skips those and sends the rest. Most payloads carry the
 * current user id, and login and registration also carry the seconds since install. Any exception
 * while building or sending is logged through Napier and not rethrown.
 */
package app.author.today.firebase_analytics_impl

import app.author.today.core.extensions.now
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.use_cases.GetInstallDate
import app.author.today.net.data.auth.AtAccountManager
import com.google.gson.Gson
import io.appmetrica.analytics.AppMetrica
import io.github.aakira.napier.Napier

class YaMetrics(
    private val gson: Gson,
    private val getInstallDate: GetInstallDate,
    private val accountManager: AtAccountManager,
) {

    /**
     * For example, an install at 1000 with now at 4600 gives 3600. With no install date, now is
     * subtracted from a second reading of now, giving zero or a value close to it.
     */
    private fun secondsSinceInstall(): Long {
        return now().epochSeconds - (getInstallDate()?.epochSeconds ?: now().epochSeconds)
    }

    /**
     * Returns the AppMetrica event name paired with its JSON body, or null for any event type not
     * listed here.
     */
    private fun buildPayload(event: EventManager.AuthorTodayEvent): Pair<String, String>? {
        // A local helper, so each branch can serialise its map with the injected Gson in a single
        // call.
        fun Map<String, Any>.json(): String = gson.toJson(this)

        return when (event) {
            is EventManager.AuthorTodayEvent.AuthLogin -> "Login" to mapOf(
                "AT user ID" to accountManager.userId,
                "Auth method" to event.method,
                "Time after install, sec" to secondsSinceInstall()
            ).json()

            is EventManager.AuthorTodayEvent.AuthRegistration -> "Registration" to mapOf(
                "AT user ID" to accountManager.userId,
                "Auth method" to event.method,
                "Time after install, sec" to secondsSinceInstall()
            ).json()

            is EventManager.AuthorTodayEvent.OnWorkAdded -> "Added to library" to mapOf(
                "AT user ID" to accountManager.userId,
                "Work" to event.workEventInfo.title,
                "Status in library" to event.inLibraryStatus,
                "From screen" to event.source
            ).json()

            is EventManager.AuthorTodayEvent.OnWorkDeleted -> "Removed from library" to mapOf(
                "AT user ID" to accountManager.userId,
                "Work" to event.workEventInfo.title,
                "From screen" to event.source
            ).json()

            is EventManager.AuthorTodayEvent.OnWorkOpened -> "Work opened" to mapOf(
                "AT user ID" to accountManager.userId,
                "Work" to event.workEventInfo.title,
                "From screen" to event.source
            ).json()

            is EventManager.AuthorTodayEvent.OnLike -> "Like" to mapOf(
                "AT user ID" to accountManager.userId,
                "Work" to event.workEventInfo.title,
                "Like" to event.isLiked
            ).json()

            is EventManager.AuthorTodayEvent.OnWorkReadFinish -> "Book read" to mapOf(
                "AT user ID" to accountManager.userId,
                "Work" to event.workEventInfo.title
            ).json()

            is EventManager.AuthorTodayEvent.OnApiCall -> {
                val method = event.apiMethod

                // reported as a nested object keyed by the API method
                "Api call" to mapOf(
                    method to mutableMapOf<String, Any?>(
                        "AT user ID" to accountManager.userId,
                        "Stacktrace" to event.stacktrace
                    ).also { map ->
                        event.responseCode?.let { map += "Response code" to it }
                        // Like the response code above it, the error is added only when non-null,
                        // so a call that has neither sends just the user id and the stacktrace.
                        event.errorMsg?.let { map += "Error" to it }
                    }
                ).json()
            }

            is EventManager.AuthorTodayEvent.OnViewClick -> {
                "View click".to(
                    mapOf(
                        event.buttonName to @Suppress("UNCHECKED_CAST") (event.additionalInfo as Map<String, Any?>).toMutableMap().also { map ->
                            map["From screen"] = event.screenName
                        }
                    ).json()
                )
            }

            else -> return null
        }
    }

    /**
     * EventManagerImpl.trackEvent calls this for every tracked event, after its own Firebase step.
     */
    fun report(event: EventManager.AuthorTodayEvent) {
        // Exceptions end here and are only logged. One example is the ClassCastException raised in
        // buildPayload when an OnViewClick's additionalInfo is not a Map.
        try {
            // Splits the pair into name and JSON, and a null payload returns before anything is
            // sent.
            val (key, value) = buildPayload(event) ?: return

            AppMetrica.reportEvent(key, value)
        } catch (e: Exception) {
            Napier.e("", e)
        }
    }

    companion object
}
