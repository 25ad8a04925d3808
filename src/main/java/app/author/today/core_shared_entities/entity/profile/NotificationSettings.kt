/*
 * Holds a profile's notification preferences as one immutable set of flags, split into in-app bell
 * options and web push options, plus a web push frequency. To change a preference, callers copy
 * the record with one field changed. Equality compares every field. By default most topics are
 * off, while finished-reading and series-update topics are on in both channels.
 */
package app.author.today.core_shared_entities.entity.profile

/**
 * Every field has a default, so NotificationSettings() gives the default set and callers can name
 * only the fields they change. The two groups differ slightly: webPushNewComments has no bell
 * counterpart, and bellMarkAllAsRead, bellMarkGroupNotifications and bellOnlyUnread have no web
 * push counterparts.
 */
data class NotificationSettings(
    //Bell settings
    val bellMarkAllAsRead: Boolean = false,
    val bellMarkGroupNotifications: Boolean = false,
    val bellOnlyUnread: Boolean = false,
    val bellNewWorks: Boolean = false,
    val bellNewWorksInSeries: Boolean = false,
    val bellNewAudioWorks: Boolean = false,
    val bellWorkUpdatesReadStatus: Boolean = false,
    val bellWorkUpdatesReadLaterStatus: Boolean = false,
    val bellWorkPurchases: Boolean = false,
    val bellWorkDiscounts: Boolean = false,
    val bellWorksInSeriesDiscounts: Boolean = false,
    val bellAudioWorkDiscounts: Boolean = false,
    val bellWorkFinishedReadStatus: Boolean = true,
    val bellWorkFinishedReadLaterStatus: Boolean = true,
    val bellCollectionUpdates: Boolean = false,
    val bellNewPosts: Boolean = false,
    val bellNewSubscribers: Boolean = false,
    val bellNewCommentReplies: Boolean = false,
    val bellNewUserAwards: Boolean = false,
    val bellNewArts: Boolean = false,
    val bellSeriesUpdates: Boolean = true,

    //Web push settings
    val webPushFrequency: WebPushFrequency = WebPushFrequency.Always,
    val webPushNewWorks: Boolean = false,
    val webPushNewWorksInSeries: Boolean = false,
    val webPushNewAudioWorks: Boolean = false,
    val webPushWorkUpdatesReadStatus: Boolean = false,
    val webPushWorkUpdatesReadLaterStatus: Boolean = false,
    val webPushWorkPurchases: Boolean = false,
    val webPushWorkDiscounts: Boolean = false,
    val webPushWorksInSeriesDiscounts: Boolean = false,
    val webPushAudioWorkDiscounts: Boolean = false,
    val webPushWorkFinishedReadStatus: Boolean = true,
    val webPushWorkFinishedReadLaterStatus: Boolean = true,
    val webPushCollectionUpdates: Boolean = false,
    val webPushNewPosts: Boolean = false,
    val webPushNewSubscribers: Boolean = false,
    val webPushNewComments: Boolean = false,
    val webPushNewCommentReplies: Boolean = false,
    val webPushNewUserAwards: Boolean = false,
    val webPushNewArts: Boolean = false,
    val webPushSeriesUpdates: Boolean = true,
    val webPushEnabled: Boolean = true,

    )
