package app.author.today.profile.data.converters

import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.db.databases.profile.entity.embedded.NotificationSettingsDb

/**
 * Maps domain settings to the stored form field by field. isWebPushEnabled has no stored column
 * and is dropped here, so a round trip through the database keeps it only if the caller passes it
 * back in on read. A new field in both types must be added here and in toNotificationSettings, or
 * it silently keeps its default.
 */
internal fun NotificationSettings.toNotificationSettingsDb(): NotificationSettingsDb =
    NotificationSettingsDb(
        isBellMarkAllAsRead = bellMarkAllAsRead,
        isBellMarkGroupNotifications = bellMarkGroupNotifications,
        isBellOnlyUnread = bellOnlyUnread,
        isBellNewWorks = bellNewWorks,
        isBellNewWorksInSeries = bellNewWorksInSeries,
        isBellNewAudioWorks = bellNewAudioWorks,
        isBellWorkUpdatesReadStatus = bellWorkUpdatesReadStatus,
        isBellWorkUpdatesReadLaterStatus = bellWorkUpdatesReadLaterStatus,
        isBellWorkPurchases = bellWorkPurchases,
        isBellWorkDiscounts = bellWorkDiscounts,
        isBellWorksInSeriesDiscounts = bellWorksInSeriesDiscounts,
        isBellAudioWorkDiscounts = bellAudioWorkDiscounts,
        isBellWorkFinishedReadStatus = bellWorkFinishedReadStatus,
        isBellWorkFinishedReadLaterStatus = bellWorkFinishedReadLaterStatus,
        isBellCollectionUpdates = bellCollectionUpdates,
        isBellNewPosts = bellNewPosts,
        isBellSeriesUpdates = bellSeriesUpdates,
        isBellNewSubscribers = bellNewSubscribers,
        isBellNewCommentReplies = bellNewCommentReplies,
        isBellNewUserAwards = bellNewUserAwards,
        isBellNewArts = bellNewArts,

        webPushFrequency = webPushFrequency.toWebPushFrequencyDb(),

        // Web-Push settings
        isWebPushNewWorks = webPushNewWorks,
        isWebPushNewWorksInSeries = webPushNewWorksInSeries,
        isWebPushNewAudioWorks = webPushNewAudioWorks,
        isWebPushWorkUpdatesReadStatus = webPushWorkUpdatesReadStatus,
        isWebPushWorkUpdatesReadLaterStatus = webPushWorkUpdatesReadLaterStatus,
        isWebPushWorkPurchases = webPushWorkPurchases,
        isWebPushWorkDiscounts = webPushWorkDiscounts,
        isWebPushWorksInSeriesDiscounts = webPushWorksInSeriesDiscounts,
        isWebPushAudioWorkDiscounts = webPushAudioWorkDiscounts,
        isWebPushWorkFinishedReadStatus = webPushWorkFinishedReadStatus,
        isWebPushWorkFinishedReadLaterStatus = webPushWorkFinishedReadLaterStatus,
        isWebPushCollectionUpdates = webPushCollectionUpdates,
        isWebPushNewPosts = webPushNewPosts,
        isWebPushNewSubscribers = webPushNewSubscribers,
        isWebPushNewComments = webPushNewComments,
        isWebPushNewCommentReplies = webPushNewCommentReplies,
        isWebPushNewUserAwards = webPushNewUserAwards,
        isWebPushNewArts = webPushNewArts,
        isWebPushSeriesUpdates = webPushSeriesUpdates,
    )

/**
 * Inverse of toNotificationSettingsDb. webPushEnabled is not stored, so the caller supplies it at
 * read time.
 */
internal fun NotificationSettingsDb.toNotificationSettings(
    webPushEnabled: Boolean
): NotificationSettings =
    NotificationSettings(
        bellMarkAllAsRead = isBellMarkAllAsRead,
        bellMarkGroupNotifications = isBellMarkGroupNotifications,
        bellOnlyUnread = isBellOnlyUnread,
        bellNewWorks = isBellNewWorks,
        bellNewWorksInSeries = isBellNewWorksInSeries,
        bellNewAudioWorks = isBellNewAudioWorks,
        bellWorkUpdatesReadStatus = isBellWorkUpdatesReadStatus,
        bellWorkUpdatesReadLaterStatus = isBellWorkUpdatesReadLaterStatus,
        bellWorkPurchases = isBellWorkPurchases,
        bellWorkDiscounts = isBellWorkDiscounts,
        bellWorksInSeriesDiscounts = isBellWorksInSeriesDiscounts,
        bellAudioWorkDiscounts = isBellAudioWorkDiscounts,
        bellWorkFinishedReadStatus = isBellWorkFinishedReadStatus,
        bellWorkFinishedReadLaterStatus = isBellWorkFinishedReadLaterStatus,
        bellCollectionUpdates = isBellCollectionUpdates,
        bellNewPosts = isBellNewPosts,
        bellSeriesUpdates = isBellSeriesUpdates,
        bellNewSubscribers = isBellNewSubscribers,
        bellNewCommentReplies = isBellNewCommentReplies,
        bellNewUserAwards = isBellNewUserAwards,
        bellNewArts = isBellNewArts,

        // Web push
        webPushFrequency = webPushFrequency.toWebPushFrequency(),

        webPushNewWorks = isWebPushNewWorks,
        webPushNewWorksInSeries = isWebPushNewWorksInSeries,
        webPushNewAudioWorks = isWebPushNewAudioWorks,
        webPushWorkUpdatesReadStatus = isWebPushWorkUpdatesReadStatus,
        webPushWorkUpdatesReadLaterStatus = isWebPushWorkUpdatesReadLaterStatus,
        webPushWorkPurchases = isWebPushWorkPurchases,
        webPushWorkDiscounts = isWebPushWorkDiscounts,
        webPushWorksInSeriesDiscounts = isWebPushWorksInSeriesDiscounts,
        webPushAudioWorkDiscounts = isWebPushAudioWorkDiscounts,
        webPushWorkFinishedReadStatus = isWebPushWorkFinishedReadStatus,
        webPushWorkFinishedReadLaterStatus = isWebPushWorkFinishedReadLaterStatus,
        webPushCollectionUpdates = isWebPushCollectionUpdates,
        webPushNewPosts = isWebPushNewPosts,
        webPushNewSubscribers = isWebPushNewSubscribers,
        webPushNewComments = isWebPushNewComments,
        webPushNewCommentReplies = isWebPushNewCommentReplies,
        webPushNewUserAwards = isWebPushNewUserAwards,
        webPushNewArts = isWebPushNewArts,
        webPushSeriesUpdates = isWebPushSeriesUpdates,

        // Helper
        isWebPushEnabled = webPushEnabled
    )
