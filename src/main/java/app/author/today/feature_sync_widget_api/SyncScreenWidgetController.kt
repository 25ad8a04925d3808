/*
 * Widget contract: render shows one given state, refresh starts a fresh state check.
 */
package app.author.today.feature_sync_widget_api

interface SyncScreenWidgetController {

  fun render(syncScreenWidgetState: SyncScreenWidgetState)

  fun refresh()

  companion object

}
