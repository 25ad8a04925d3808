/*
 * Koin module that binds DownloadNotificationController to a new
 * DownloadNotificationControllerImpl per request, resolving its Context and ResourceProvider from
 * the graph.
 */
package app.author.today.core_download_notifications_impl

import app.author.today.core_download_notifications_api.DownloadNotificationController
import org.koin.dsl.module

val downloadNotificationsModule = module {
    factory<DownloadNotificationController> {
        DownloadNotificationControllerImpl(get(), get())
    }
}
