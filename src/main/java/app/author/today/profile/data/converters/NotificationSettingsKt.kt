/*
 * Converts notification settings between the domain NotificationSettings and the stored
 * NotificationSettingsDb, one function for each direction, and Profile.toProfileDb and
 * ProfileDb.toProfile call them for the embedded settings. Almost every bell and web-push flag is
 * copied under the same name. The one exception is webPushFrequency, which goes through
 * toWebPushFrequencyDb and toWebPushFrequency, so the stored value depends on those enum mappings
 * staying in step. Every argument is passed by name. Because most fields are Booleans, positional
 * arguments could swap two flags without any error. With named arguments, a renamed field fails to
 * compile instead. Reading back needs webPushEnabled from the caller, since the stored form has no
 * such value.
 */
package app.author.today.profile.data.converters

import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.db.databases.profile.entity.embedded.NotificationSettingsDb

/**
 * Maps domain settings to the stored form field by field. webPushEnabled has no stored column
 * and is dropped here, so a round trip through the database keeps it only if the caller passes it
 * back in on read. A new field in both types must be added here and in toNotificationSettings, or
 * it silently keeps its default.
 */
internal fun NotificationSettings.toNotificationSettingsDb(): NotificationSettingsDb =
    NotificationSettingsDb(
        bellMarkAllAsRead = bellMarkAllAsRead,
        bellMarkGroupNotifications = bellMarkGroupNotifications,
        bellOnlyUnread = bellOnlyUnread,
        bellNewWorks = bellNewWorks,
        bellNewWorksInSeries = bellNewWorksInSeries,
        bellNewAudioWorks = bellNewAudioWorks,
        bellWorkUpdatesReadStatus = bellWorkUpdatesReadStatus,
        bellWorkUpdatesReadLaterStatus = bellWorkUpdatesReadLaterStatus,
        bellWorkPurchases = bellWorkPurchases,
        bellWorkDiscounts = bellWorkDiscounts,
        bellWorksInSeriesDiscounts = bellWorksInSeriesDiscounts,
        bellAudioWorkDiscounts = bellAudioWorkDiscounts,
        bellWorkFinishedReadStatus = bellWorkFinishedReadStatus,
        bellWorkFinishedReadLaterStatus = bellWorkFinishedReadLaterStatus,
        bellCollectionUpdates = bellCollectionUpdates,
        bellNewPosts = bellNewPosts,
        bellSeriesUpdates = bellSeriesUpdates,
        bellNewSubscribers = bellNewSubscribers,
        bellNewCommentReplies = bellNewCommentReplies,
        bellNewUserAwards = bellNewUserAwards,
        bellNewArts = bellNewArts,

        webPushFrequency = webPushFrequency.toWebPushFrequencyDb(),

        // Web-Push settings
        webPushNewWorks = webPushNewWorks,
        webPushNewWorksInSeries = webPushNewWorksInSeries,
        webPushNewAudioWorks = webPushNewAudioWorks,
        webPushWorkUpdatesReadStatus = webPushWorkUpdatesReadStatus,
        webPushWorkUpdatesReadLaterStatus = webPushWorkUpdatesReadLaterStatus,
        webPushWorkPurchases = webPushWorkPurchases,
        webPushWorkDiscounts = webPushWorkDiscounts,
        webPushWorksInSeriesDiscounts = webPushWorksInSeriesDiscounts,
        webPushAudioWorkDiscounts = webPushAudioWorkDiscounts,
        webPushWorkFinishedReadStatus = webPushWorkFinishedReadStatus,
        webPushWorkFinishedReadLaterStatus = webPushWorkFinishedReadLaterStatus,
        webPushCollectionUpdates = webPushCollectionUpdates,
        webPushNewPosts = webPushNewPosts,
        webPushNewSubscribers = webPushNewSubscribers,
        webPushNewComments = webPushNewComments,
        webPushNewCommentReplies = webPushNewCommentReplies,
        webPushNewUserAwards = webPushNewUserAwards,
        webPushNewArts = webPushNewArts,
        webPushSeriesUpdates = webPushSeriesUpdates,
    )

/**
 * Rebuilds the domain settings from the stored form. Each stored flag is copied by name and
 * webPushFrequency goes through toWebPushFrequency. webPushEnabled comes only from the argument,
 * so the result reflects whatever the caller passes and not anything read from the database. For
 * example, toProfile(webPushEnabled = false) yields settings whose webPushEnabled is false even
 * when every stored webPush flag is true.
 */
internal fun NotificationSettingsDb.toNotificationSettings(
    webPushEnabled: Boolean
): NotificationSettings =
    NotificationSettings(
        bellMarkAllAsRead = bellMarkAllAsRead,
        bellMarkGroupNotifications = bellMarkGroupNotifications,
        bellOnlyUnread = bellOnlyUnread,
        bellNewWorks = bellNewWorks,
        bellNewWorksInSeries = bellNewWorksInSeries,
        bellNewAudioWorks = bellNewAudioWorks,
        bellWorkUpdatesReadStatus = bellWorkUpdatesReadStatus,
        bellWorkUpdatesReadLaterStatus = bellWorkUpdatesReadLaterStatus,
        bellWorkPurchases = bellWorkPurchases,
        bellWorkDiscounts = bellWorkDiscounts,
        bellWorksInSeriesDiscounts = bellWorksInSeriesDiscounts,
        bellAudioWorkDiscounts = bellAudioWorkDiscounts,
        bellWorkFinishedReadStatus = bellWorkFinishedReadStatus,
        bellWorkFinishedReadLaterStatus = bellWorkFinishedReadLaterStatus,
        bellCollectionUpdates = bellCollectionUpdates,
        bellNewPosts = bellNewPosts,
        bellSeriesUpdates = bellSeriesUpdates,
        bellNewSubscribers = bellNewSubscribers,
        bellNewCommentReplies = bellNewCommentReplies,
        bellNewUserAwards = bellNewUserAwards,
        bellNewArts = bellNewArts,

        // Web push
        webPushFrequency = webPushFrequency.toWebPushFrequency(),

        webPushNewWorks = webPushNewWorks,
        webPushNewWorksInSeries = webPushNewWorksInSeries,
        webPushNewAudioWorks = webPushNewAudioWorks,
        webPushWorkUpdatesReadStatus = webPushWorkUpdatesReadStatus,
        webPushWorkUpdatesReadLaterStatus = webPushWorkUpdatesReadLaterStatus,
        webPushWorkPurchases = webPushWorkPurchases,
        webPushWorkDiscounts = webPushWorkDiscounts,
        webPushWorksInSeriesDiscounts = webPushWorksInSeriesDiscounts,
        webPushAudioWorkDiscounts = webPushAudioWorkDiscounts,
        webPushWorkFinishedReadStatus = webPushWorkFinishedReadStatus,
        webPushWorkFinishedReadLaterStatus = webPushWorkFinishedReadLaterStatus,
        webPushCollectionUpdates = webPushCollectionUpdates,
        webPushNewPosts = webPushNewPosts,
        webPushNewSubscribers = webPushNewSubscribers,
        webPushNewComments = webPushNewComments,
        webPushNewCommentReplies = webPushNewCommentReplies,
        webPushNewUserAwards = webPushNewUserAwards,
        webPushNewArts = webPushNewArts,
        webPushSeriesUpdates = webPushSeriesUpdates,

        // Helper
        webPushEnabled = webPushEnabled
    )
