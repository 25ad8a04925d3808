/*
 * Draws the home-screen sync widget from a SyncScreenWidgetState. render builds a fresh
 * RemoteViews from the sync_widget layout, and one show helper fills texts, toggles visibility and
 * attaches click PendingIntents. render then pushes the whole view set to the SyncWidget provider
 * through AppWidgetManager. refresh either schedules SyncWidgetUpdateChecker through
 * RemoteWorkManager when logged in, or renders NotAuth directly. Rendering Done ends by calling
 * refresh, so a finished sync leads into another check, and the class doubles as a main-thread
 * CoroutineScope tied to one SupervisorJob.
 */
package app.author.today.feature_sync_widget_impl

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.extensions.pendingIntentFlags
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.feature_sync_widget_api.SyncScreenWidgetController
import app.author.today.feature_sync_widget_api.SyncScreenWidgetState
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.SettingsSyncFeature
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.start.presentation.view.StartActivity

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.core.KoinComponent

import kotlin.coroutines.CoroutineContext

internal class SyncScreenWidgetControllerImpl(
  private val context: Context,
  private val resourceProvider: ResourceProvider,
  private val atAccountManager: AtAccountManager,
  private val workManager: RemoteWorkManager
) : SyncScreenWidgetController, KoinComponent, CoroutineScope {

  /**
   * Parent job of coroutineContext; being a SupervisorJob, one failing child coroutine does not
   * cancel its siblings.
   */
  private val job = SupervisorJob()

  /**
   * Each call starts from a blank RemoteViews, so a helper must set the text, visibility and click
   * target of every view it relies on; nothing carries over from the previous render.
   */
  override fun render(syncScreenWidgetState: SyncScreenWidgetState) {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val views = RemoteViews(context.packageName, R.layout.sync_widget)

    when (syncScreenWidgetState) {
      is SyncScreenWidgetState.NotAuth -> showNotAuth(views)
      is SyncScreenWidgetState.NoUpdates -> showNoUpdates(views)
      is SyncScreenWidgetState.GotUpdates -> showGotUpdates(views, syncScreenWidgetState.availableUpdates)
      is SyncScreenWidgetState.StartSync -> showStartSync(views)
      is SyncScreenWidgetState.OnProgress ->
        showProgress(views, syncScreenWidgetState.syncUpdates, syncScreenWidgetState.availableUpdates)
      is SyncScreenWidgetState.Done -> showDone(views)
      is SyncScreenWidgetState.SyncError -> showError(views, syncScreenWidgetState.message)
    }

    // updateAppWidget with a ComponentName replaces the views of every placed SyncWidget instance
    // at once, not of a single widget id.
    appWidgetManager.updateAppWidget(ComponentName(context, SyncWidget::class.java), views)
  }

  /**
   * When logged in nothing is rendered here; the update is left to the SyncWidgetUpdateChecker
   * work scheduled through workManager.
   */
  override fun refresh() {
    if (atAccountManager.isLoggedIn) {
      SyncWidgetUpdateChecker.schedule(workManager)
    } else {
      render(SyncScreenWidgetState.NotAuth)
    }
  }

  /**
   * Message-only layout; a tap anywhere on the widget root opens StartActivity with the
   * authorization feature.
   */
  private fun showNotAuth(views: RemoteViews) = with(views) {
    setTextViewText(R.id.sync_widget_message, resourceProvider.getString(R.string.sync_widget_not_authorized))

    setViewsVisible(true, R.id.sync_widget_message, R.id.sync_widget_message_container)
    setViewsVisible(
      false,
      R.id.sync_widget_status,
      R.id.sync_widget_progress,
      R.id.sync_widget_action,
      R.id.sync_widget_status_container
    )

    setAuthClickIntent(R.id.sync_widget_root)
  }

  /**
   * Builds a two-line message: the bold title from resources, a newline, then the raw error text,
   * so a five-character title plus message timeout gives a string where only the first five
   * characters are bold.
   */
  private fun showError(views: RemoteViews, message: String) = with(views) {
    val titleTxt = resourceProvider.getString(R.string.sync_widget_error_title)

    val errorMsg = SpannableStringBuilder().apply {
      // start is 0 because the builder is still empty; the span runs from here to the length after
      // appending, covering exactly the title.
      val start = length
      val boldTypefaceSpan = StyleSpan(Typeface.BOLD)
      append(titleTxt)
      setSpan(boldTypefaceSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }.also {
      it.append("\n")
      it.append(message)
    }

    // Copied into an immutable SpannedString, so later edits to the builder cannot change the text
    // handed over.
    setTextViewText(R.id.sync_widget_message, SpannedString(errorMsg))

    setViewsVisible(true, R.id.sync_widget_message, R.id.sync_widget_message_container)
    setViewsVisible(
      false,
      R.id.sync_widget_status_container,
      R.id.sync_widget_status,
      R.id.sync_widget_progress,
      R.id.sync_widget_action
    )

    setSettingsClickIntent(R.id.sync_widget_root)
  }

  /**
   * Status line plus a stop button; the progress bar stays hidden until an OnProgress state shows
   * it.
   */
  private fun showStartSync(views: RemoteViews) = with(views) {
    setTextViewText(R.id.sync_widget_status, resourceProvider.getString(R.string.sync_widget_sync_started))
    setTextViewText(R.id.sync_widget_action, resourceProvider.getString(R.string.sync_widget_stop))

    setViewsVisible(true, R.id.sync_widget_status, R.id.sync_widget_status_container, R.id.sync_widget_action)
    setViewsVisible(false, R.id.sync_widget_message, R.id.sync_widget_progress, R.id.sync_widget_message_container)

    setSettingsClickIntent(R.id.sync_widget_root)
    setStopClickIntent(R.id.sync_widget_action)
  }

  private fun showNoUpdates(views: RemoteViews) = with(views) {
    setTextViewText(R.id.sync_widget_message, resourceProvider.getString(R.string.sync_widget_no_updates))

    setViewsVisible(true, R.id.sync_widget_message, R.id.sync_widget_message_container)
    setViewsVisible(
      false,
      R.id.sync_widget_status_container,
      R.id.sync_widget_status,
      R.id.sync_widget_progress,
      R.id.sync_widget_action
    )

    setSettingsClickIntent(R.id.sync_widget_root)
  }

  /**
   * Same message as showNoUpdates; refresh then runs while these views are still unsent, so when
   * logged in a new update check is scheduled.
   */
  private fun showDone(views: RemoteViews) = with(views) {
    setTextViewText(R.id.sync_widget_message, resourceProvider.getString(R.string.sync_widget_no_updates))

    setViewsVisible(true, R.id.sync_widget_message, R.id.sync_widget_message_container)
    setViewsVisible(
      false,
      R.id.sync_widget_status_container,
      R.id.sync_widget_status,
      R.id.sync_widget_progress,
      R.id.sync_widget_action
    )

    setSettingsClickIntent(R.id.sync_widget_root)

    refresh()
  }

  /**
   * The progress string gets syncUpdates and availableUpdates in that order, and the bar is scaled
   * through reflective setInt calls, so 3 of 10 fills 30%.
   */
  private fun showProgress(views: RemoteViews, syncUpdates: Int, availableUpdates: Int) = with(views) {
    setTextViewText(
      R.id.sync_widget_status,
      resourceProvider.getString(R.string.sync_widget_sync_progress, syncUpdates, availableUpdates)
    )
    setTextViewText(R.id.sync_widget_action, resourceProvider.getString(R.string.sync_widget_stop))
    // setMax is applied before setProgress, so the progress value is clamped against the new
    // maximum rather than the old one.
    setInt(R.id.sync_widget_progress, "setMax", availableUpdates)
    setInt(R.id.sync_widget_progress, "setProgress", syncUpdates)

    setViewsVisible(
      true,
      R.id.sync_widget_progress,
      R.id.sync_widget_action,
      R.id.sync_widget_status,
      R.id.sync_widget_status_container
    )
    setViewsVisible(false, R.id.sync_widget_message, R.id.sync_widget_message_container)

    setSettingsClickIntent(R.id.sync_widget_root)
    setStopClickIntent(R.id.sync_widget_action)
  }

  /**
   * availableUpdates fills both the status text and the action label; here the action button sends
   * the one-time sync broadcast instead of the stop broadcast.
   */
  private fun showGotUpdates(views: RemoteViews, availableUpdates: Int) = with(views) {
    setTextViewText(
      R.id.sync_widget_status,
      resourceProvider.getString(R.string.sync_widget_available_updates, availableUpdates)
    )
    setTextViewText(
      R.id.sync_widget_action,
      resourceProvider.getString(R.string.sync_widget_sync_updates, availableUpdates)
    )

    setViewsVisible(true, R.id.sync_widget_action, R.id.sync_widget_status, R.id.sync_widget_status_container)
    setViewsVisible(false, R.id.sync_widget_message, R.id.sync_widget_progress, R.id.sync_widget_message_container)

    setSettingsClickIntent(R.id.sync_widget_root)
    setSyncClickIntent(R.id.sync_widget_action)
  }

  /**
   * FLAG_UPDATE_CURRENT, after adjustment by the pendingIntentFlags extension, refreshes the
   * extras of an existing matching PendingIntent instead of creating a new one.
   */
  private fun RemoteViews.setAuthClickIntent(
    viewId: Int
  ) {
    setOnClickPendingIntent(
      viewId,
      PendingIntent.getActivity(
        context,
        0,
        StartActivity.createIntent(context, AuthorizationFeature.create().load()),
        PendingIntent.FLAG_UPDATE_CURRENT.pendingIntentFlags
      )
    )
  }

  private fun RemoteViews.setSettingsClickIntent(
    viewId: Int
  ) {
    setOnClickPendingIntent(
      viewId,
      PendingIntent.getActivity(
        context,
        0,
        SettingsSyncFeature.get().load().createIntent(context),
        PendingIntent.FLAG_UPDATE_CURRENT.pendingIntentFlags
      )
    )
  }

  /**
   * Sends an explicit broadcast to SyncWidget with the start action; FLAG_CANCEL_CURRENT cancels
   * any earlier matching PendingIntent before creating a new one.
   */
  private fun RemoteViews.setSyncClickIntent(
    viewId: Int
  ) {
    val synIntent = Intent(context, SyncWidget::class.java)
      .apply { action = "ACTION_SYNC_WIDGET_START_ONE_TIME_SYNC" }

    setOnClickPendingIntent(
      viewId,
      PendingIntent.getBroadcast(
        context,
        0,
        synIntent,
        PendingIntent.FLAG_CANCEL_CURRENT.pendingIntentFlags
      )
    )
  }

  /**
   * The action strings differ, so the stop and sync broadcasts stay separate PendingIntents even
   * though both use request code 0.
   */
  private fun RemoteViews.setStopClickIntent(
    viewId: Int
  ) {
    val stopIntent = Intent(context, SyncWidget::class.java).apply {
      action = "ACTION_SYNC_WIDGET_STOP_SYNC"
    }

    setOnClickPendingIntent(
      viewId,
      PendingIntent.getBroadcast(
        context,
        0,
        stopIntent,
        PendingIntent.FLAG_CANCEL_CURRENT.pendingIntentFlags
      )
    )
  }

  // Hidden views stay INVISIBLE (not GONE) so the widget layout keeps its size.
  private fun RemoteViews.setViewsVisible(visible: Boolean, vararg views: Int) {
    val visibility = if (visible) View.VISIBLE else View.INVISIBLE

    views.forEach { viewId ->
      setViewVisibility(viewId, visibility)
    }
  }

  /**
   * Each read builds a new context from the main dispatcher, the shared job, the class name as
   * coroutine name and exceptionHandler(); only job is shared across reads.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job + CoroutineName(SyncScreenWidgetControllerImpl::class.java.simpleName) + exceptionHandler()

  companion object

}
