package app.author.today.sync.sync.helpers.work

import app.author.today.core.base_components.BaseNotificationController.NotificationWithId

/**
 * Receives each sync notification built while works are synced (the foreground service shows it).
 */
typealias OnSyncWorkNotificationUpdated = (NotificationWithId) -> Unit
