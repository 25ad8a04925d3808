/*
 * Decides when data sync runs and how it is launched: through SyncService when the app is in the
 * foreground or the call comes from a widget, otherwise as WorkManager one-time work, plus a
 * unique periodic worker driven by the user's settings. syncAll follows the login state. For a
 * logged-in user it schedules periodic sync and starts an immediate one, and on logout it cancels
 * the periodic work. Sync state and settings live in SyncRepository, which is also the lock object
 * for state reads. nextSyncTime throttles repeated starts.
 */
package app.author.today.sync.sync

import android.content.Context
import android.os.Build
import android.os.SystemClock

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.app_state.ForegroundManager
import app.author.today.enums_use_cases_api.ScheduleUpdateEnumsIfNeed
import app.author.today.messaging_api.use_cases.SchedulePushTokenUpdateIfNeed
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.sync.SyncController
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.model.SyncNotificationState
import app.author.today.sync.model.SyncStatsModel

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.flow.SharedFlow

internal class SyncControllerImpl(
    private val context: Context,
    private val workManager: RemoteWorkManager,
    private val schedulePushTokenUpdateIfNeed: SchedulePushTokenUpdateIfNeed,
    private val scheduleUpdateEnumsIfNeed: ScheduleUpdateEnumsIfNeed,
    private val syncRepository: SyncRepository,
    private val accountManager: AtAccountManager
) : SyncController {
    /**
     * Taken once at construction, so eventsFlow always refers to this same flow instance.
     */
    private val statusFlow = syncRepository.getStatusFlow()
    /**
     * elapsedRealtime timestamp up to which startOneTimeSync refuses to start; the initial 0 lets
     * the first call pass this check.
     */
    private var nextSyncTime: AtomicLong = AtomicLong(0)

    override val eventsFlow: SharedFlow<SyncNotificationState> = statusFlow

    override val currentState: SyncController.State
        get() = synchronized(syncRepository) {
            syncRepository.getSyncState()
        }

    override suspend fun syncAll() {
        scheduleUpdateEnumsIfNeed.runScheduledUpdate()
        // Each login-state emission reschedules: logging in applies the user's stored settings and
        // starts a sync, logging out cancels periodic work. The call stays suspended while the
        // flow keeps emitting.
        accountManager.loggedInFlow.collect {
            if (it) {
                val userId = accountManager.userId
                val settings = getSettings(userId)
                schedulePeriodicSync(settings.autoSync, settings.autoSyncInterval)
                startOneTimeSync()
                schedulePushTokenUpdateIfNeed.scheduleIfNeeded()
            } else {
                // The interval is ignored when disabled; this only cancels the unique periodic
                // work.
                schedulePeriodicSync(false, 0)
            }
        }
    }

    /**
     * Settings are stored before rescheduling so the stored values and the scheduled worker agree;
     * turning autoSync off cancels the periodic work.
     */
    override fun saveSettings(userId: Int, settings: SettingsModel) {
        syncRepository.saveSettings(userId, settings)
        schedulePeriodicSync(settings.autoSync, settings.autoSyncInterval)
    }

    /**
     * autoSyncInterval is in milliseconds; WorkManager raises periodic intervals below its own
     * minimum up to that minimum.
     */
    fun schedulePeriodicSync(isEnabled: Boolean, autoSyncInterval: Long) {
        if (isEnabled) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // With a 5-minute flex each run may happen in the last 5 minutes of its interval, e.g.
            // a 60-minute interval runs between minute 55 and 60. The initial delay equal to the
            // interval keeps the first run from firing at scheduling time, and failed runs retry
            // with exponential backoff starting at 10 seconds.
            val workRequest = PeriodicWorkRequestBuilder<SyncWorker>(
                repeatInterval = autoSyncInterval,
                repeatIntervalTimeUnit = TimeUnit.MILLISECONDS,
                flexTimeInterval = PERIODIC_SYNC_FLEX_INTERVAL,
                flexTimeIntervalUnit = TimeUnit.MILLISECONDS
            ).addTag("app.author.today.sync.SyncWorkerTag")
                .setInputData(
                    SyncWorker.createInputData(false)
                )
                .setConstraints(constraints)
                .setInitialDelay(autoSyncInterval, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS)
                .build()
            // UPDATE keeps periodic work already enqueued under this name and applies the new
            // request to it rather than cancelling and re-enqueuing.
            workManager.enqueueUniquePeriodicWork(
                PERIODIC_SYNC_TAG,
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest
            )
        } else {
            workManager.cancelUniqueWork(PERIODIC_SYNC_TAG)
        }
    }

    override fun getSyncStats(userId: Int): SyncStatsModel = syncRepository.getSyncStats(userId)
    override fun getSettings(userId: Int): SettingsModel = syncRepository.getUserSettings(userId)

    /**
     * @return true if sync started
     */
    override fun startOneTimeSync(forced: Boolean, startFromWidget: Boolean): Boolean {
        // Refuses to start while a sync is already running, reading state under the same lock as
        // currentState.
        synchronized(syncRepository) {
            if (syncRepository.getSyncState() == SyncController.State.Sync) return false
        }
        // After a start, calls return false until ONE_TIME_SYNC_DELAY milliseconds of
        // elapsedRealtime have passed, e.g. a start at 1000 ms blocks calls up to and including
        // 1002 ms.
        if (SystemClock.elapsedRealtime() <= nextSyncTime.get()) return false

        // A visible app or a widget launch starts SyncService directly; background launches go
        // through WorkManager instead.
        if (ForegroundManager.isForeground || startFromWidget) {
            SyncService.start(context, forced)
        } else {
            val builder = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(SyncWorker.createInputData(forced))
            // Expedited work is requested from Android 12 on; when the expedited quota is used up
            // the request runs as normal work instead of being rejected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
            val syncWorkRequest: OneTimeWorkRequest =
                builder
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        10000L,
                        TimeUnit.MILLISECONDS
                    )
                    .addTag("app.author.today.sync.SyncWorkerTag")
                    .build()
            // REPLACE cancels any pending or running one-time sync under this name and enqueues
            // this request.
            workManager.enqueueUniqueWork(
                ONE_TIME_SYNC_TAG,
                ExistingWorkPolicy.REPLACE,
                syncWorkRequest
            )
        }
        val now = SystemClock.elapsedRealtime()
        // Set only after a start was dispatched, so refused calls never move the throttle window
        // forward.
        nextSyncTime.set(now + ONE_TIME_SYNC_DELAY)
        return true
    }

    companion object {
        private const val PERIODIC_SYNC_FLEX_INTERVAL: Long = 5 * 60 * 1_000
        private const val ONE_TIME_SYNC_DELAY: Long = 2
        private const val ONE_TIME_SYNC_TAG = "app.author.today.sync.OneTimeSync"
        private const val PERIODIC_SYNC_TAG = "app.author.today.sync.PeriodicSync"
    }
}
