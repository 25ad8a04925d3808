/*
 * A background WorkManager job that checks for available updates and reports the result to the
 * sync widget. When the user is logged in, doWork fetches the update count and broadcasts it to
 * SyncWidget, which decides what to render. When logged out, it renders the NotAuth state
 * directly. Network and server errors become error states with localized messages. Any exception
 * ends the run with Result.failure(). schedule enqueues the job as unique one-time work through
 * RemoteWorkManager.
 */
package app.author.today.feature_sync_widget_impl

import android.content.Context
import android.content.Intent

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.feature_sync_widget_api.SyncScreenWidgetController
import app.author.today.feature_sync_widget_api.SyncScreenWidgetState
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.settings.domain.usecases.contract.GetAvailableUpdates
import app.author.today.settings.settingsFeatureModule

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.inject

class SyncWidgetUpdateChecker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), CoroutineScope, KoinComponent {

    /**
     * These are lazy, so they are resolved on first use, and in doWork that happens only after
     * settingsFeatureModule has been loaded.
     */
    private val availableUpdates: GetAvailableUpdates by inject()
    private val accountManager: AtAccountManager by inject()
    private val widgetController: SyncScreenWidgetController by inject()

    override suspend fun doWork(): Result =
        try {
            // Loaded on every run before any injected field is read.
            loadKoinModules(settingsFeatureModule)
            if (accountManager.isLoggedIn) {
                val updates = availableUpdates.getAvailableUpdates()
                // An explicit intent, so only SyncWidget receives the result, and its onReceive
                // applies it according to the current sync state.
                val intent = Intent(applicationContext, SyncWidget::class.java)
                intent.action = "CHECK_UPDATES_RESULT"
                intent.putExtra("availableUpdates", updates)
                applicationContext.sendBroadcast(intent)
                // A count of 0 still succeeds, and the widget then renders NoUpdates.
                Result.success()
            } else {
                widgetController.render(SyncScreenWidgetState.NotAuth)
                Result.success()
            }
        } catch (e: Exception) {
            // Exceptions other than IOException and ServerError render nothing and leave the
            // widget as it was, but they still return failure.
            when (e) {
                is IOException -> widgetController.render(SyncScreenWidgetState.SyncError(applicationContext.getString(R.string.sync_widget_network_error)))
                is ServerError -> widgetController.render(SyncScreenWidgetState.SyncError(applicationContext.getString(R.string.sync_widget_server_error)))
            }
            Result.failure()
        }

    companion object {
        fun schedule(workManager: RemoteWorkManager) {
            // The work name is unique, so with APPEND_OR_REPLACE a new request queues behind a
            // pending one. If the previous request failed or was cancelled, the new one replaces
            // it.
            workManager.enqueueUniqueWork(
                "app.author.today.feature_sync_widget_impl.sync_widget_update_checker", ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(SyncWidgetUpdateChecker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInitialDelay(1, TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.MINUTES)
                    .build()
            )
        }
    }
}
