/*
 * Stores the last settings send time as epoch milliseconds in user preferences, fixes the resend
 * interval, and queues SendSettingsToAnalyticsWorker through a RemoteWorkManager.
 */
package app.author.today.settings_analytics_impl.data

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.days

internal class RepositoryImpl(
    sharedPrefs: UserSharedPreferencesDelegate,
    private val workManager: RemoteWorkManager,
) : Repository {

    private var _lastSendTime by sharedPrefs.LongFieldDelegate(
        key = "lastSettingsSendDate",
        defaultValue = -1L
    )

    /**
     * Any stored value of zero or below reads back as null, so the -1 default and 0 both mean
     * never sent.
     */
    override var lastSendTime: Instant?
        get() = _lastSendTime
            .takeIf { it > 0L }
            ?.let { Instant.fromEpochMilliseconds(it) }
        set(value) {
            // Writing null stores -1, which the getter turns back into null.
            _lastSendTime = value?.toEpochMilliseconds() ?: -1L
        }

    /**
     * 7 × 86,400,000 = 604,800,000 ms.
     */
    override val sendIntervalMillis: Long = (7.days).inWholeMilliseconds

    override fun enqueueSendWorker() {
        SendSettingsToAnalyticsWorker.enqueue(workManager)
    }

    companion object
}
