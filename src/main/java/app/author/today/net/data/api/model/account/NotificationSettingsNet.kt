/*
 * Carries an account's notification preferences between the app and the server as a Gson-mapped
 * network model. Each property is bound to its JSON key by @SerializedName, so Kotlin names can be
 * renamed freely, but changing an annotation string changes the wire key; for example
 * bellMarkGroupNotifications travels as "bell_Group". The keys fall into three groups:
 * "bell_"-prefixed flags, a single webPushFrequency enum, and "webPush_"-prefixed flags. The model
 * holds values only; it does not check that the flags agree with one another.
 */
package app.author.today.net.data.api.model.account

import app.author.today.net.data.api.model.account.enums.WebPushFrequencyNet

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so the Kotlin compiler also generates a no-argument
 * constructor on the JVM. Gson uses that constructor, so a key missing from the response keeps its
 * default here. Most flags default to false, and webPushFrequency defaults to Always. Three flags
 * in each group default to true: WorkFinished, WorkFinishedSaved and SeriesUpdates. The two groups
 * are not mirror images. Only the bell group has MarkAllAsRead, Group and OnlyUnread. Only the
 * web-push group has NewComments. When adding a setting, give it a default too, or the no-argument
 * constructor will no longer be generated.
 */
data class NotificationSettingsNet(
        @SerializedName("bell_MarkAllAsRead")
        val bellMarkAllAsRead: Boolean = false,
        @SerializedName("bell_Group")
        val bellMarkGroupNotifications: Boolean = false,
        @SerializedName("bell_OnlyUnread")
        val bellOnlyUnread: Boolean = false,
        @SerializedName("bell_NewWorks")
        val bellNewWorks: Boolean = false,
        @SerializedName("bell_SeriesNewWorks")
        val bellNewWorksInSeries: Boolean = false,
        @SerializedName("bell_NewAudiobooks")
        val bellNewAudioWorks: Boolean = false,
        @SerializedName("bell_WorkUpdates")
        val bellWorkUpdatesReadStatus: Boolean = false,
        @SerializedName("bell_WorkUpdatesSaved")
        val bellWorkUpdatesReadLaterStatus: Boolean = false,
        @SerializedName("bell_WorkPurchases")
        val bellWorkPurchases: Boolean = false,
        @SerializedName("bell_WorkDiscounts")
        val bellWorkDiscounts: Boolean = false,
        @SerializedName("bell_SeriesDiscounts")
        val bellWorksInSeriesDiscounts: Boolean = false,
        @SerializedName("bell_AudiobooksDiscounts")
        val bellAudioWorkDiscounts: Boolean = false,
        @SerializedName("bell_WorkFinished")
        val bellWorkFinishedReadStatus: Boolean = true,
        @SerializedName("bell_WorkFinishedSaved")
        val bellWorkFinishedReadLaterStatus: Boolean = true,
        @SerializedName("bell_CollectionUpdates")
        val bellCollectionUpdates: Boolean = false,
        @SerializedName("bell_NewPosts")
        val bellNewPosts: Boolean = false,
        @SerializedName("bell_NewSubscribers")
        val bellNewSubscribers: Boolean = false,
        @SerializedName("bell_NewCommentReplies")
        val bellNewCommentReplies: Boolean = false,
        @SerializedName("bell_NewUserAwards")
        val bellNewUserAwards: Boolean = false,
        @SerializedName("bell_NewArts")
        val bellNewArts: Boolean = false,
        @SerializedName("bell_SeriesUpdates")
        val bellSeriesUpdates: Boolean = true,

        @SerializedName("webPushFrequency")
        val webPushFrequency: WebPushFrequencyNet = WebPushFrequencyNet.Always,

        @SerializedName("webPush_NewWorks")
        val webPushNewWorks: Boolean = false,
        @SerializedName("webPush_SeriesNewWorks")
        val webPushNewWorksInSeries: Boolean = false,
        @SerializedName("webPush_NewAudiobooks")
        val webPushNewAudioWorks: Boolean = false,
        @SerializedName("webPush_WorkUpdates")
        val webPushWorkUpdatesReadStatus: Boolean = false,
        @SerializedName("webPush_WorkUpdatesSaved")
        val webPushWorkUpdatesReadLaterStatus: Boolean = false,
        @SerializedName("webPush_WorkPurchases")
        val webPushWorkPurchases: Boolean = false,
        @SerializedName("webPush_WorkDiscounts")
        val webPushWorkDiscounts: Boolean = false,
        @SerializedName("webPush_SeriesDiscounts")
        val webPushWorksInSeriesDiscounts: Boolean = false,
        @SerializedName("webPush_AudiobooksDiscounts")
        val webPushAudioWorkDiscounts: Boolean = false,
        @SerializedName("webPush_WorkFinished")
        val webPushWorkFinishedReadStatus: Boolean = true,
        @SerializedName("webPush_WorkFinishedSaved")
        val webPushWorkFinishedReadLaterStatus: Boolean = true,
        @SerializedName("webPush_CollectionUpdates")
        val webPushCollectionUpdates: Boolean = false,
        @SerializedName("webPush_NewPosts")
        val webPushNewPosts: Boolean = false,
        @SerializedName("webPush_NewSubscribers")
        val webPushNewSubscribers: Boolean = false,
        @SerializedName("webPush_NewComments")
        val webPushNewComments: Boolean = false,
        @SerializedName("webPush_NewCommentReplies")
        val webPushNewCommentReplies: Boolean = false,
        @SerializedName("webPush_NewUserAwards")
        val webPushNewUserAwards: Boolean = false,
        @SerializedName("webPush_NewArts")
        val webPushNewArts: Boolean = false,
        @SerializedName("webPush_SeriesUpdates")
        val webPushSeriesUpdates: Boolean = true
)
