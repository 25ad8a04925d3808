/*
 * An app widget provider that turns broadcast intents into sync commands and widget states.
 * SyncController and SyncScreenWidgetController come from Koin through lazy injection. onUpdate
 * only asks the widget controller to refresh. onReceive branches on the action string: it starts a
 * one-time sync, sends a cancel to SyncService, reacts to a login change, or renders an
 * update-check result unless a sync is running. Once its own branch is done, onReceive passes the
 * intent to the superclass.
 */
package app.author.today.feature_sync_widget_impl

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.extensions.pendingIntentFlags
import app.author.today.feature_sync_widget_api.SyncScreenWidgetController
import app.author.today.feature_sync_widget_api.SyncScreenWidgetState
import app.author.today.sync.SyncController
import app.author.today.sync.sync.SyncService

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import kotlin.coroutines.CoroutineContext

import org.koin.core.KoinComponent
import org.koin.core.inject

class SyncWidget : AppWidgetProvider(), KoinComponent, CoroutineScope {

    private val syncController: SyncController by inject()
    private val widgetController: SyncScreenWidgetController by inject()

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    private val job = SupervisorJob()
    /**
     * The context is rebuilt on each read, but every build uses the same job, so all coroutines
     * launched here share one parent.
     */
    override val coroutineContext: CoroutineContext
        get() = (Dispatchers.Default + job + CoroutineName(SyncWidget::class.java.simpleName) + exceptionHandler())

    override fun onEnabled(context: Context) {
        // First widget added
    }

    override fun onDisabled(context: Context) {
        // Last widget removed
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The manager and ids are ignored, and the controller decides what gets redrawn.
        widgetController.refresh()
    }

    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            "ACTION_SYNC_WIDGET_START_ONE_TIME_SYNC" -> {
                val showSyncProgressOnSyncStart = true
                // Passing true marks the sync as started from the widget, which the local name
                // ties to showing sync progress.
                syncController.startOneTimeSync(startFromWidget = showSyncProgressOnSyncStart)
            }
            "ACTION_SYNC_WIDGET_STOP_SYNC" -> {
                // This local shadows the received intent and instead targets SyncService with the
                // "CANCEL_SYNC" action.
                val intent = Intent(context, SyncService::class.java)
                intent.action = "CANCEL_SYNC"
                // With FLAG_CANCEL_CURRENT, any existing PendingIntent matching request code 0 and
                // this intent is cancelled first, so send() fires a fresh one.
                val pendingIntent = PendingIntent.getService(context, 0, intent, pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT))
                pendingIntent.send()
            }
            "LOGGED_IN_CHANGED" -> {
                // A missing "isLoggedIn" extra defaults to false and is treated as logged out.
                if (intent.getBooleanExtra("isLoggedIn", false)) widgetController.refresh()
                else widgetController.render(SyncScreenWidgetState.NotAuth)
            }
            "CHECK_UPDATES_RESULT" -> {
                // A missing count defaults to 0, so when idle that case renders NoUpdates.
                val availableUpdates = intent.getIntExtra("availableUpdates", 0)
                // While a sync is running, the check result is dropped and the widget's current
                // state is left alone.
                when (syncController.currentState) {
                    SyncController.State.Idle -> {
                        if (availableUpdates > 0) {
                            widgetController.render(SyncScreenWidgetState.GotUpdates(availableUpdates))
                        } else {
                            widgetController.render(SyncScreenWidgetState.NoUpdates)
                        }
                    }
                    SyncController.State.Sync -> Unit
                }
            }
        }
        // The superclass maps standard widget broadcasts such as APPWIDGET_UPDATE to onUpdate,
        // onEnabled and onDisabled.
        super.onReceive(context, intent)
    }
}
