/*
 * Koin module binding one shared SyncScreenWidgetControllerImpl, with context, resources, account
 * manager and RemoteWorkManager all resolved from the Koin graph.
 */
package app.author.today.feature_sync_widget_impl

import app.author.today.feature_sync_widget_api.SyncScreenWidgetController

import org.koin.dsl.module

val syncWidgetModule = module {
  single<SyncScreenWidgetController> {
    SyncScreenWidgetControllerImpl(
      context = get(),
      resourceProvider = get(),
      atAccountManager = get(),
      workManager = get()
    )
  }
}
