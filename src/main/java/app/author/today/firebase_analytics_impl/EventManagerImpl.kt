/*
 * Sends each app analytics event to Firebase Analytics, then hands the same event to YaMetrics for
 * AppMetrica. trackEvent builds a Bundle that starts with the current user id. fillBundle then
 * adds the fields for the event's subtype, and trackEvent appends the screen orientation and logs
 * the bundle under the event's name. A remote-config flag backs isEnabled; it is read once from
 * its cached value and again from a coroutine on the main dispatcher, and trackEvent itself does
 * not check it. Failures while building or logging the Firebase bundle are written to Napier and
 * do not stop the AppMetrica report.
 */
package app.author.today.firebase_analytics_impl

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import app.author.today.core_remote_config.GetRemoteConfigBoolean
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.AuthLogin
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.AuthLogout
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.AuthPasswordRestoration
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.AuthRegistration
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.ForceSyncStarted
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.ForceTokenUpdating
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.HomePreferencesSetMode
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnApiCall
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnChapterOpened
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnLike
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnMark
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnSimpleAction
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnViewClick
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnWorkAdded
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnWorkDeleted
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnWorkOpened
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnWorkReadFinish
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.ReaderGoToWorkPage
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.ReaderOnImageView
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.ReaderOnLinkRedirection
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.RedirectFromAnotherSource
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.Screen
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.SettingsDump
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.SettingsNotificationChanged
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.SettingsPreferencesChanged
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.SettingsPreferencesSetUpdated
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.SettingsSyncChanged
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.SettingsThemeChanged
import app.author.today.net.data.auth.AtAccountManager
import com.google.firebase.analytics.FirebaseAnalytics
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the context for the Firebase instance and for reading the current orientation, the account
 * manager for the user id put into bundles, and YaMetrics as a second sink that every trackEvent
 * call reaches.
 */
class EventManagerImpl(
    private val context: Context,
    private val accountManager: AtAccountManager,
    private val yaMetrics: YaMetrics,
) : EventManager() {

    /**
     * Starts false and stays false if reading the cached config value throws; the coroutine
     * launched in init writes it again later.
     */
    private var clicksAnalyticsEnabled: Boolean = false

    override val isEnabled: Boolean
        get() = clicksAnalyticsEnabled

    init {
        // The synchronous read and the launched coroutine both use this same config instance.
        val clicksAnalyticsConfig = GetRemoteConfigBoolean("clicks_analytics_enabled")

        // cached value first, then the freshly fetched one
        runCatching {
            // runCatching swallows any failure here, leaving the flag at false until the coroutine
            // below assigns it.
            clicksAnalyticsEnabled = clicksAnalyticsConfig.getValue()
        }

        // The fetch runs on the main dispatcher and overwrites the flag when it returns, so
        // isEnabled can change from false to true (or back) after construction.
        CoroutineScope(Dispatchers.Main).launch {
            clicksAnalyticsEnabled = clicksAnalyticsConfig()
        }
    }

    /**
     * Declared after init, so Kotlin's declaration-order initialisation sets it only after the
     * config reads have started; neither config read uses it.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    private fun getCurrentUserId() =
        accountManager.userId

    /**
     * Every bundle begins with the current user id under at_user_id, and fillBundle may add keys
     * or overwrite this one afterwards.
     */
    private fun getDefaultBundle() = Bundle().apply {
        putInt(
            "at_user_id",
            getCurrentUserId()
        )
    }

    /**
     * Writes the event-specific keys into the given bundle, chosen by the event's subtype. The
     * same key names recur across subtypes, so at_work_id, at_chapter_id, source and item_variant
     * each carry values from several different events.
     */
    private fun fillBundle(bundle: Bundle, event: AuthorTodayEvent) {
        when (event) {
            is AuthLogin -> {
                bundle.putString("method", event.method)
                // Success is sent as text rather than a boolean: true gives successful and false
                // gives unsuccessful.
                bundle.putString(
                    "item_variant",
                    if (event.isSuccessful) "successful" else "unsuccessful"
                )
            }

            is Screen -> {
                bundle.putString("screen_name", event.screenName)
                bundle.putString("screen_class", event.screenClass)
                bundle.putString(
                    "at_screen_category",
                    event.screenCategory
                )
            }

            is AuthRegistration -> {
                bundle.putString("method", event.method)
                bundle.putString(
                    "item_variant",
                    if (event.isSuccessful) "successful" else "unsuccessful"
                )
            }

            AuthLogout, AuthPasswordRestoration -> {
                // no additional data
            }

            is OnMark -> {
                bundle.putInt(
                    "at_work_id",
                    event.workId
                )
                // Only elements that are Int are kept, and any other element of marks is dropped
                // before the array is built, so the array is empty when none are Int.
                bundle.putIntArray("items", event.marks.filterIsInstance<Int>().toIntArray())
            }

            is OnWorkOpened -> {
                bundle.putInt(
                    "at_work_id",
                    event.workEventInfo.workId
                )
                bundle.putString("source", event.source)
            }

            is OnWorkDeleted -> {
                bundle.putInt(
                    "at_work_id",
                    event.workEventInfo.workId
                )
                bundle.putString("source", event.source)
            }

            is OnWorkAdded -> {
                bundle.putInt(
                    "at_work_id",
                    event.workEventInfo.workId
                )
                bundle.putString(
                    "at_work_in_library_state",
                    event.inLibraryStatus
                )
                bundle.putString("source", event.source)
            }

            is OnLike -> {
                bundle.putInt(
                    "at_work_id",
                    event.workEventInfo.workId
                )
                // The like state travels as the text true or false under item_variant, the same
                // key the auth events use for their success text.
                bundle.putString(
                    "item_variant",
                    if (event.isLiked) "true" else "false"
                )
            }

            is OnWorkReadFinish -> {
                bundle.putInt(
                    "at_work_id",
                    event.workEventInfo.workId
                )
            }

            SettingsNotificationChanged,
            SettingsPreferencesChanged, SettingsSyncChanged -> {
                // no additional data
            }

            is SettingsPreferencesSetUpdated -> {
                bundle.putString("item_variant", event.currentPreset)
            }

            is SettingsThemeChanged -> {
                bundle.putString("app_theme", event.theme)
            }

            is SettingsDump -> {
                // Each setting becomes a string entry keyed by its key's toString(), and a null
                // value is stored as a null string under that key. These keys can overwrite
                // at_user_id, and trackEvent later overwrites any screen_orientation entry.
                event.settings.forEach {
                    bundle.putString(it.key.toString(), it.value?.toString())
                }
            }

            is HomePreferencesSetMode -> {
                bundle.putString("item_variant", event.mode)
            }

            is ReaderOnImageView -> {
                bundle.putInt(
                    "at_work_id",
                    event.workId
                )
                bundle.putInt(
                    "at_chapter_id",
                    event.chapterId
                )
            }

            is OnChapterOpened -> {
                bundle.putInt(
                    "at_work_id",
                    event.workId
                )
                bundle.putInt(
                    "at_chapter_id",
                    event.chapterId
                )
            }

            is RedirectFromAnotherSource -> {
                bundle.putInt(
                    "at_work_id",
                    event.workId
                )
                bundle.putInt(
                    "at_chapter_id",
                    event.chapterId
                )

                // Adds source, medium, campaign, content and term only when the uri carries
                // utm_source, utm_medium and utm_campaign; otherwise the bundle keeps just the two
                // ids.
                UtmExtractor().addUtmParams(bundle, event.uri)
            }

            is ReaderGoToWorkPage -> {
                bundle.putInt(
                    "at_work_id",
                    event.workId
                )
            }

            is ReaderOnLinkRedirection -> {
                bundle.putInt(
                    "at_work_id",
                    event.workId
                )
                // The link's url goes under the generic source key.
                bundle.putString("source", event.url)
            }

            is ForceSyncStarted -> {
                bundle.putString("source", event.source)
            }

            is OnSimpleAction -> {
                bundle.putString("value", event.action)
            }

            ForceTokenUpdating -> {
                // nop
            }

            is OnApiCall -> {
                // Writes at_user_id again, from the same account manager that getDefaultBundle
                // already used.
                bundle.putInt("at_user_id", accountManager.userId)
                bundle.putString("stacktrace", event.stacktrace)
                bundle.putString("url", event.apiMethod)
            }
            is OnViewClick -> {
                bundle.putInt("at_user_id", accountManager.userId)
                bundle.putString("ButtonName", event.buttonName)
            }
        }
    }

    /**
     * The order matters: the user id goes in first, then the event fields, then the orientation
     * last, so the orientation replaces any same-named key the event wrote. isEnabled is not
     * consulted here.
     */
    override fun trackEvent(event: AuthorTodayEvent) {
        try {
            (getDefaultBundle(
            )).also { bundle ->
                fillBundle(bundle, event)

                // A failure while reading the configuration only drops the orientation key; the
                // event is still logged.
                try {
                    val currentOrientation = context.resources.configuration.orientation
                    // Only ORIENTATION_PORTRAIT maps to vertical, so landscape and any other
                    // value, such as undefined, report horizontal.
                    val screenOrientation = when (currentOrientation) {
                        Configuration.ORIENTATION_PORTRAIT -> "vertical"
                        else -> "horizontal"
                    }

                    bundle.putString("screen_orientation", screenOrientation)
                } catch (exception: Throwable) {
                    // nop
                }

                // An event whose eventName is null is not sent to Firebase, but it still reaches
                // yaMetrics below.
                event.eventName?.let { analytics.logEvent(it, bundle) }
            }
        } catch (exception: Exception) {
            // Logs with an empty message, leaving the detail to the exception.
            Napier.e("", exception)
        }

        // This call sits outside the try, so AppMetrica reporting happens even when building or
        // logging the Firebase bundle failed.
        yaMetrics.report(event)
    }

    companion object
}
