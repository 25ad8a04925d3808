/*
 * Holds a user's notification choices as flat on/off flags in two parallel groups, one for the
 * in-app bell and one for web push, plus one web push frequency setting. The web push group
 * mirrors the bell's event flags and adds webPushNewComments, which has no bell counterpart. Only
 * the bell group has the three display options bellMarkAllAsRead, bellMarkGroupNotifications and
 * bellOnlyUnread.
 */
package app.author.today.db.databases.profile.entity.embedded

import app.author.today.db.databases.profile.entity.enums.WebPushFrequencyDb

/**
 * No field is nullable or defaulted, so every flag must be supplied. Data class equality compares
 * all 41 fields, and a single changed flag also makes the enclosing ProfileDb unequal.
 */
data class NotificationSettingsDb(

    val bellMarkAllAsRead: Boolean,
    val bellMarkGroupNotifications: Boolean,
    val bellOnlyUnread: Boolean,
    val bellNewWorks: Boolean,
    val bellNewWorksInSeries: Boolean,
    val bellNewAudioWorks: Boolean,
    val bellWorkUpdatesReadStatus: Boolean,
    val bellWorkUpdatesReadLaterStatus: Boolean,
    val bellWorkPurchases: Boolean,
    val bellWorkDiscounts: Boolean,
    val bellWorksInSeriesDiscounts: Boolean,
    val bellAudioWorkDiscounts: Boolean,
    val bellWorkFinishedReadStatus: Boolean,
    val bellWorkFinishedReadLaterStatus: Boolean,
    val bellCollectionUpdates: Boolean,
    val bellNewPosts: Boolean,
    val bellNewSubscribers: Boolean,
    val bellNewCommentReplies: Boolean,
    val bellNewUserAwards: Boolean,
    val bellNewArts: Boolean,
    val bellSeriesUpdates: Boolean,
    val webPushFrequency: WebPushFrequencyDb,
    val webPushNewWorks: Boolean,
    val webPushNewWorksInSeries: Boolean,
    val webPushNewAudioWorks: Boolean,
    val webPushWorkUpdatesReadStatus: Boolean,
    val webPushWorkUpdatesReadLaterStatus: Boolean,
    val webPushWorkPurchases: Boolean,
    val webPushWorkDiscounts: Boolean,
    val webPushWorksInSeriesDiscounts: Boolean,
    val webPushAudioWorkDiscounts: Boolean,
    val webPushWorkFinishedReadStatus: Boolean,
    val webPushWorkFinishedReadLaterStatus: Boolean,
    val webPushCollectionUpdates: Boolean,
    val webPushNewPosts: Boolean,
    val webPushNewSubscribers: Boolean,
    val webPushNewComments: Boolean,
    val webPushNewCommentReplies: Boolean,
    val webPushNewUserAwards: Boolean,
    val webPushNewArts: Boolean,
    val webPushSeriesUpdates: Boolean,
)
