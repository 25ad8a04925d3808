/*
 * Collects the user's reader, start-up, theme, storage, sync and device memory settings into one
 * string map and sends it as a single analytics event from a WorkManager job. doWork first
 * registers the reader and settings Koin modules, and only then touches the lazily resolved
 * dependencies. The two private extension functions at the end fill that same map in place. The
 * companion's enqueue schedules a single named run that waits for a network connection. On success
 * the send time is stored; any thrown error is logged and the work ends as failed.
 */
package app.author.today.settings_analytics_impl.data

import android.app.ActivityManager
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.extensions.now
import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.reader.commonReaderFeatureModule
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.settings.domain.entity.SyncSettings
import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.settingsFeatureModule
import app.author.today.start.data.StartUpRepository
import io.github.aakira.napier.Napier
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.get
import java.util.concurrent.TimeUnit

internal class SendSettingsToAnalyticsWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    /**
     * Resolved through Koin on first access, not at construction, so every get() happens inside
     * doWork after loadKoinModules. NONE skips locking, since these are read from the worker's own
     * coroutine.
     */
    private val readerSettingsRepository: ReaderSettingsRepository by lazy(NONE) { get() }

    private val startUpRepository: StartUpRepository by lazy(NONE) { get() }

    private val modeManager: AuthorTodayModeManager by lazy(NONE) { get() }

    private val storageSettingsRepository: StorageSettingsRepository by lazy(NONE) { get() }

    private val syncSettingsRepository: SyncSettingsRepository by lazy(NONE) { get() }

    private val eventManager: EventManager by lazy(NONE) { get() }

    private val repository: Repository by lazy(NONE) { get() }

    override suspend fun doWork(): Result {
        return try {
            // Must come before any lazy property is read, so that any bindings these modules
            // declare are registered before the first get().
            loadKoinModules(
                listOf(
                    commonReaderFeatureModule,
                    settingsFeatureModule,
                )
            )

            // Values are stored with toString, so Booleans and enum-like values arrive as text
            // such as "true"; later writes to the same key would overwrite earlier ones.
            mutableMapOf<String, String>().apply {
                readerSettingsRepository
                    .getSettings()
                    .putReaderSettings(data = this)

                this["start_screen"] = startUpRepository.load().toString()
                this["app_theme"] = modeManager.uiMode.toString()
                this["force_dark_web_view"] = modeManager.forceDarkForWebView.toString()
                this["storage"] = storageSettingsRepository.currentStorage.toString()

                syncSettingsRepository
                    .getSyncSettings()
                    .putSyncSettings(data = this)

                (applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    .memoryClass
                    .let { this["memory_class"] = "$it Mb" }
            }
                .let(EventManager.AuthorTodayEvent::SettingsDump)
                .let(eventManager::trackEvent)

            // Reached only if building and tracking the event did not throw, so a failed send
            // leaves the previous time in place.
            repository.lastSendTime = now()

            Result.success()
        } catch (e: Throwable) {
            Napier.e(message = "", throwable = e)
            Result.failure()
        }
    }

    companion object {

        private const val UNIQUE_WORK_NAME = "app.author.today.send_settings_to_analytics_worker"

        fun enqueue(workManager: RemoteWorkManager) {
            // Cancelling by name and then enqueuing with REPLACE leaves at most one instance of
            // this work queued or running under that name.
            workManager.cancelUniqueWork(UNIQUE_WORK_NAME)
            workManager.enqueueUniqueWork(
                UNIQUE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest
                    .Builder(SendSettingsToAnalyticsWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        20L,
                        TimeUnit.MINUTES
                    )
                    .build()
            )
        }
    }
}

/**
 * Reduces touch zones to "default" or "custom" by equality with the default set. The color scheme
 * name is written only when no custom scheme is selected, and the font name only when the font is
 * not from assets.
 */
private fun Settings.putReaderSettings(data: MutableMap<String, String>) {
    data["brightness_gesture"] = screenSettings.brightnessGesture.toString()
    data["is_auto_brightness"] = screenSettings.isBrightnessAuto.toString()
    data["screen_off_time_seconds"] = screenSettings.screenOffTime.seconds.toString()
    data["show_system_status_bar"] = screenSettings.showSystemStatusBar.toString()
    data["touch_zone_settings"] =
        if (screenSettings.touchZoneSettings == ScreenSettings.getDefaultTouchZoneSettings()) "default" else "custom"
    data["use_volume_buttons"] = screenSettings.useVolumeButtons.toString()
    data["custom_color_scheme_enable"] = textSettings.isCustomColorSchemeSelected.toString()
    if (!textSettings.isCustomColorSchemeSelected) {
        data["default_color_scheme"] = textSettings.defaultColorScheme.toString()
    }
    data["align_mode"] = textSettings.alignMode.toString()
    data["font_size"] = textSettings.fontSettings.fontSize.toString()
    data["font_from_asset"] = textSettings.fontSettings.font.fromAsset.toString()
    if (!textSettings.fontSettings.font.fromAsset) {
        data["external_font_name"] = textSettings.fontSettings.font.fontVisualName
    }
    data["reader_mode"] = textSettings.readerMode.toString()
}

private fun SyncSettings.putSyncSettings(data: MutableMap<String, String>) {
    data["auto_sync_enable"] = isAutoSync.toString()
    // The interval and network type are reported only while auto sync is on; otherwise those keys
    // are absent.
    if (isAutoSync) {
        // The interval is stored in milliseconds
        data["auto_sync_interval_minutes"] = (autoSyncInterval / 60_000L).toString()
        data["sync_network_type"] = networkTypeForSync.toString()
    }
    // Lists the flags that are true with the default ", " separator, for example isReading and
    // isSaved give "reading, saved"; with none set the value is an empty string.
    data["load_barriers"] = listOfNotNull(
        downloadableWorkStatus.isReading.takeIf { it }?.let { "reading" },
        downloadableWorkStatus.isFinished.takeIf { it }?.let { "finished" },
        downloadableWorkStatus.isSaved.takeIf { it }?.let { "saved" },
    ).joinToString()
}
