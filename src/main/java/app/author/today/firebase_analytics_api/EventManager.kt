/*
 * Defines the contract for an analytics sink and the closed set of events it accepts. Callers
 * build an AuthorTodayEvent subtype, which carries a name string and its own payload fields, and
 * hand it to trackEvent on a concrete EventManager. OnApiCall adds a JSON round trip: serialize
 * packs a request url, a trimmed stack trace, a response code and an error into a tagged string;
 * isOwnLog spots such strings; parse rebuilds the event, masking the url with the shared pattern.
 * WorkEventInfo flattens book details into a labelled map.
 */
package app.author.today.firebase_analytics_api

import android.net.Uri
import org.json.JSONObject

abstract class EventManager {

    abstract val isEnabled: Boolean

    abstract fun trackEvent(event: AuthorTodayEvent)

    /**
     * The name is nullable because HomePreferencesSetMode passes null; every other subtype here
     * passes a fixed literal.
     */
    sealed class AuthorTodayEvent(val eventName: String?) {
        object AuthPasswordRestoration : AuthorTodayEvent("auth_password_restoration")
        object AuthLogout : AuthorTodayEvent("auth_logout")

        object SettingsPreferencesChanged : AuthorTodayEvent("settings_preferences_changed")

        class SettingsThemeChanged(open val theme: String) : AuthorTodayEvent("theme_changed")

        class SettingsPreferencesSetUpdated(open val currentPreset: String) :
            AuthorTodayEvent("settings_preferences_set_updated")

        object SettingsSyncChanged : AuthorTodayEvent("settings_sync_changed")
        object SettingsNotificationChanged : AuthorTodayEvent("settings_notification_changed")
        class Screen(val screenName: String, val screenClass: String, val screenCategory: String) : AuthorTodayEvent("screen_view")

        class AuthRegistration(open val isSuccessful: Boolean, open val method: String) : AuthorTodayEvent("sign_up")

        class AuthLogin(open val isSuccessful: Boolean, open val method: String) : AuthorTodayEvent("login")

        class OnWorkOpened(open val workEventInfo: WorkEventInfo, open val source: String) : AuthorTodayEvent("work_opened")
        class OnWorkDeleted(open val workEventInfo: WorkEventInfo, open val source: String) : AuthorTodayEvent("work_deleted")

        // This is the only event in the hierarchy built with a null event name.
        class HomePreferencesSetMode protected constructor() : AuthorTodayEvent(null) {
            var mode: String? = null
                private set
        }

        class OnWorkAdded(
            open val inLibraryStatus: String,
            open val workEventInfo: WorkEventInfo,
            open val source: String
        ) : AuthorTodayEvent("work_added")

        class OnLike(open val isLiked: Boolean, open val workEventInfo: WorkEventInfo) : AuthorTodayEvent("work_liked")
        class OnSimpleAction(open val action: String) : AuthorTodayEvent("on_simple_action")

        class OnWorkReadFinish(open val workEventInfo: WorkEventInfo) : AuthorTodayEvent("work_read_finish")

        class OnChapterOpened(open val workId: Int, open val chapterId: Int) : AuthorTodayEvent("reader_on_open_chapter")

        class OnMark(open val marks: List<*>, open val workId: Int) : AuthorTodayEvent("work_marked")

        class OnViewClick(open val buttonName: String, open val screenName: String, open val additionalInfo: Map<*, *>) : AuthorTodayEvent("on_view_click")
        data class OnApiCall(
            open val stacktrace: String,
            open val apiMethod: String,
            open val responseCode: Int?,
            open val errorMsg: String?
        ) : AuthorTodayEvent("on_api_call") {
            companion object {
                /**
                 * Plain substring test on the simple class name that serialize writes as the
                 * "wrapped" value, so any message mentioning that name matches, not only JSON
                 * produced by serialize.
                 */
                fun isOwnLog(msg: String): Boolean {
                    return msg.contains(OnApiCall::class.java.simpleName)
                }

                fun parse(wrapped: String): OnApiCall? {
                    return try {
                        JSONObject(wrapped).run {
                            if (getString("wrapped") != OnApiCall::class.java.simpleName) return@run null
                            OnApiCall(
                                stacktrace = getString("Stacktrace"),
                                apiMethod = getString("RequestUrl").replace(pattern, "*"),
                                responseCode = optInt("ResponseCode", -1).takeIf { it != -1 },
                                errorMsg = optString("Error").takeIf { it.isNotBlank() }
                            )
                        }
                    } catch (e: Throwable) {
                        null
                    }
                }

                /**
                 * putOpt skips null values, so an absent code or error leaves its key out, and
                 * parse turns the missing key back into null. A response code of -1 would be read
                 * back as null, because parse uses -1 as its absent marker.
                 */
                fun serialize(url: String, stackTrace: Array<StackTraceElement>, responseCode: Int?, errorMsg: String?): String {
                    return JSONObject().run {
                        put("wrapped", OnApiCall::class.java.simpleName)
                        put("RequestUrl", url)
                        put("Stacktrace", formatStackTrace(stackTrace))
                        putOpt("ResponseCode", responseCode)
                        putOpt("Error", errorMsg)
                        toString()
                    }
                }

                /**
                 * Skips the first two frames, then keeps at most two, joined by "/"; with frames a
                 * to e the result is "c/d/...", because joinToString appends its default
                 * truncation marker when more elements remain.
                 */
                private fun formatStackTrace(stackTrace: Array<StackTraceElement>): String {
                    return stackTrace.drop(2).joinToString("/", limit = 2) {
                        "${it.fileName}:${it.className}:${it.methodName}"
                    }
                }
            }
        }
        class ForceSyncStarted(open val source: String) : AuthorTodayEvent("force_sync_started")
        object ForceTokenUpdating : AuthorTodayEvent("force_token_updating")
        data class SettingsDump(open val settings: Map<*, *>) : AuthorTodayEvent("settings_dump")
        class ReaderOnImageView(open val workId: Int, open val chapterId: Int) : AuthorTodayEvent("reader_on_image")

        class RedirectFromAnotherSource(open val workId: Int, open val chapterId: Int, open val uri: Uri) :
            AuthorTodayEvent("ad_redirect_from_another_source")

        class ReaderOnLinkRedirection(open val workId: Int, open val url: String) : AuthorTodayEvent("reader_on_link_redirection")

        class ReaderGoToWorkPage(open val workId: Int) : AuthorTodayEvent("reader_go_to_work_page")
    }

    data class WorkEventInfo(
        open val workId: Int,
        open val title: String,
        open val authors: List<*>,
        open val genres: List<*>,
        open val isFinished: Boolean,
        open val likeCount: Int,
        open val commentCount: Int,
        open val rewardCount: Int,
        open val enableTTS: Boolean,
        open val format: String
    ) {
        /**
         * The keys are human-readable labels, not property names, and mapOf keeps this insertion
         * order when the map is iterated.
         */
        fun toMap(): Map<String, Any?> {
            return mapOf(
                "Work ID" to workId,
                "Title" to title,
                "Authors" to authors,
                "Genres" to genres,
                "Is finished" to isFinished,
                "Likes" to likeCount,
                "Comments" to commentCount,
                "Rewards" to rewardCount,
                "TTS enabled" to enableTTS,
                "Format" to format
            )
        }
    }

    companion object {

        // Masks numeric ids and query strings in request urls
        private val pattern = "\\d{2,}|\\?.*".toRegex()
    }

}
