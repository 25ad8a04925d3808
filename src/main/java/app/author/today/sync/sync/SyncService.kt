package app.author.today.sync.sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.author.today.core.base_components.BaseNotificationController.NotificationWithId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import kotlin.coroutines.CoroutineContext

/**
 * Runs a sync started in the foreground or from the widget: the whole library, or one audiobook's
 * files. Each start waits for the one before; "CANCEL_SYNC" stops them all.
 */
class SyncService : Service(), CoroutineScope {

    private val syncRepository: SyncRepository by inject()

    /**
     * A SupervisorJob, so one failing sync does not cancel the chain of others; cancelling it
     * stops every sync at once.
     */
    private val job = SupervisorJob()
    private var syncJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A cancel ends all queued and running syncs at once. It removes the notification and
        // stops the service whatever startIds are still pending.
        if (intent?.action == ACTION_CANCEL) {
            job.cancel()
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }
        // A null intent or one without a work id means a whole-library sync.
        val workId = intent?.getIntExtra(EXTRA_WORK_ID, NO_WORK) ?: NO_WORK
        val forced = intent?.getBooleanExtra(EXTRA_FORCED, false) ?: false
        // Each new sync joins the one before it, so syncs run one after another, never in
        // parallel.
        val previous = syncJob
        syncJob = launch {
            previous?.join()
            if (workId == NO_WORK) syncRepository.doSync(forced, ::showInForeground)
            else syncRepository.syncAudioBook(workId, ::showInForeground)
            // DETACH leaves the last notification showing after the service leaves the foreground.
            stopForeground(STOP_FOREGROUND_DETACH)
            // stopSelf(startId) stops the service only when no later start has come in, so a sync
            // still queued keeps it alive.
            stopSelf(startId)
        }
        // The system does not restart the service after killing it, so an interrupted sync is not
        // resumed here.
        return START_NOT_STICKY
    }

    private fun showInForeground(notification: NotificationWithId) {
        // startForeground rejects id 0, so every notification passed in needs a nonzero id.
        startForeground(notification.id, notification.notification)
    }

    override fun onDestroy() {
        // Cancels every sync still running or waiting when the service is destroyed.
        job.cancel()
        super.onDestroy()
    }

    companion object {
        private const val ACTION_CANCEL = "CANCEL_SYNC"
        private const val EXTRA_FORCED = "app.author.today.sync.sync.Forced"
        private const val EXTRA_WORK_ID = "app.author.today.sync.sync.WorkId"
        private const val NO_WORK = -1

        /** Syncs the whole library; [forced] skips the network settings and reloads everything. */
        fun start(context: Context, forced: Boolean) {
            context.startService(Intent(context, SyncService::class.java).putExtra(EXTRA_FORCED, forced))
        }

        /** Downloads one audiobook's files as its download settings say. */
        fun startSync(context: Context, workId: Int) {
            context.startService(Intent(context, SyncService::class.java).putExtra(EXTRA_WORK_ID, workId))
        }
    }
}
