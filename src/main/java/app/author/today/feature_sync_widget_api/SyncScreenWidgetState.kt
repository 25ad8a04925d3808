/*
 * Closed set of states the sync widget can show; the singleton objects carry no data, while
 * GotUpdates, OnProgress and SyncError carry counts or an error message for the renderer.
 */
package app.author.today.feature_sync_widget_api

sealed class SyncScreenWidgetState {

  object NotAuth : SyncScreenWidgetState()

  object NoUpdates : SyncScreenWidgetState()

  class GotUpdates(
    val availableUpdates: Int
  ) : SyncScreenWidgetState()

  object StartSync : SyncScreenWidgetState()

  class OnProgress(
    val syncUpdates: Int,
    val availableUpdates: Int
  ) : SyncScreenWidgetState()

  object Done : SyncScreenWidgetState()

  class SyncError(val message: String) : SyncScreenWidgetState()

}
