/*
 * Converts a user's account data between the network model and the stored profile model, in both
 * directions, with small one-to-one mappers for the sex, work-preset and web-push-frequency enums.
 * On the way in, toProfileDb fills defaults for nullable network fields and rebuilds both genre
 * lists from the work preset, consulting GenreRepository for the exclusion presets. On the way
 * out, toUserInfoNet copies the stored values back without recomputing anything. Notification
 * settings go through a paired converter in each direction, and toPreferencesSettingsNet builds a
 * preferences payload straight from the network model.
 */
package app.author.today.converter

import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.db.databases.profile.entity.ProfileDb
import app.author.today.db.databases.profile.entity.embedded.NotificationSettingsDb
import app.author.today.db.databases.profile.entity.enums.UserSexDb
import app.author.today.db.databases.profile.entity.enums.WebPushFrequencyDb
import app.author.today.db.databases.profile.entity.enums.WorkPreferencesPresetDb
import app.author.today.net.data.api.model.account.NotificationSettingsNet
import app.author.today.net.data.api.model.account.PreferencesSettingsNet
import app.author.today.net.data.api.model.account.UserInfoNet
import app.author.today.net.data.api.model.account.enums.UserSexNet
import app.author.today.net.data.api.model.account.enums.WebPushFrequencyNet
import app.author.today.net.data.api.model.account.enums.WorkPreferencesPresetNet

/**
 * Nullable network fields get defaults here: empty strings for the URLs, status and ban reason,
 * None for sex, All for the preset and true for giftsEnabled. Both genre lists are derived from
 * the preset rather than copied. For example, preset AllExceptRomance gives ignoredGenreIds [6,
 * 40] and selectedGenreIds equal to every repository genre id except 6 and 40.
 */
fun UserInfoNet.toProfileDb(genreRepository: GenreRepository): ProfileDb {
    return ProfileDb(
        time = time,
        id = id,
        userName = userName,
        fio = fio,
        email = email,
        avatarUrl = avatarUrl.orEmpty(),
        backgroundUrl = backgroundUrl.orEmpty(),
        status = status.orEmpty(),
        sex = sex?.toUserSexDb() ?: UserSexDb.None,
        roles = roles,
        birthday = birthday,
        lastActivity = lastActivity,
        workPreferencesPreset = workPreferencesPreset?.toWorkPreferencesPresetDb()
            ?: WorkPreferencesPresetDb.All,
        ignoredGenreIds = when (workPreferencesPreset) {
            // Only Universal and Custom keep the server's ignored list. Every other preset
            // replaces it with a fixed list or an empty list, so any ids the server sent for those
            // presets are dropped. Null is grouped with All, which matches the All default chosen
            // for the preset field above.
            WorkPreferencesPresetNet.Universal, WorkPreferencesPresetNet.Custom -> ignoredGenreIds
            // The fixed id pairs in this branch and the next are the same ids passed to
            // Filter.Exclude below. That keeps the ignored list and the gaps in the selected list
            // in agreement, so change them together.
            WorkPreferencesPresetNet.AllExceptLitRPG -> listOf(20, 69)
            WorkPreferencesPresetNet.AllExceptRomance -> listOf(6, 40)
            null, WorkPreferencesPresetNet.All, WorkPreferencesPresetNet.OnlyRomance -> emptyList()
        },
        // Presets that exclude genres select every remaining genre from the repository
        selectedGenreIds = when (workPreferencesPreset) {
            // Only Universal keeps the server's selected list, with null turned into an empty
            // list. Custom keeps its ignored list above but always gets an empty selected list
            // here.
            WorkPreferencesPresetNet.Universal -> selectedGenreIds.orEmpty()
            // The repository result is mapped straight to ids. The selected list therefore
            // reflects whatever genres the repository holds when this conversion runs, and an
            // empty repository yields an empty selected list.
            WorkPreferencesPresetNet.AllExceptLitRPG -> genreRepository
                .getAllGenres(GenreRepository.Filter.Exclude(20, 69))
                .map { it.id }

            WorkPreferencesPresetNet.AllExceptRomance -> genreRepository
                .getAllGenres(GenreRepository.Filter.Exclude(6, 40))
                .map { it.id }

            // OnlyRomance selects exactly the pair that AllExceptRomance excludes, while its
            // ignored list stays empty.
            WorkPreferencesPresetNet.OnlyRomance -> listOf(6, 40)

            // These presets store no selected ids, so a null preset ends up with both genre lists
            // empty.
            WorkPreferencesPresetNet.Custom, null, WorkPreferencesPresetNet.All -> emptyList()
        },
        disableSeriesAfterword = disableSeriesAfterword,
        hideDislike = hideDislike,
        hideFinished = hideFinished,
        isBanned = isBanned,
        banReason = banReason.orEmpty(),
        banEnd = banEnd,
        emailConfirmed = emailConfirmed,
        isDeleted = isDeleted,
        isDisabled = isDisabled,
        notificationSettings = notificationSettings.toNotificationSettingsDb(),
        reputation = reputation,
        giftsEnabled = giftsEnabled ?: true
    )
}

/**
 * The when is an expression over an enum, so it must be exhaustive. A new WorkPreferencesPresetNet
 * constant will not compile until it is mapped here, and it must also be mapped in
 * toWorkPreferencesPresetDb's reverse, toWorkPreferencesPresetNet.
 */
fun WorkPreferencesPresetNet.toWorkPreferencesPresetDb(): WorkPreferencesPresetDb {
    return when (this) {
        WorkPreferencesPresetNet.All -> WorkPreferencesPresetDb.All
        WorkPreferencesPresetNet.OnlyRomance -> WorkPreferencesPresetDb.OnlyRomance
        WorkPreferencesPresetNet.Universal -> WorkPreferencesPresetDb.Universal
        WorkPreferencesPresetNet.Custom -> WorkPreferencesPresetDb.Custom
        WorkPreferencesPresetNet.AllExceptLitRPG -> WorkPreferencesPresetDb.AllExceptLitRPG
        WorkPreferencesPresetNet.AllExceptRomance -> WorkPreferencesPresetDb.AllExceptRomance
    }
}

/**
 * A null network sex never reaches this mapper, because toProfileDb turns it into UserSexDb.None
 * itself.
 */
fun UserSexNet.toUserSexDb(): UserSexDb {
    return when (this) {
        UserSexNet.None -> UserSexDb.None
        UserSexNet.Female -> UserSexDb.Female
        UserSexNet.Male -> UserSexDb.Male
    }
}

/**
 * This copies every flag by name, under the same field names. A flag added to one class
 * must be added here and in toNotificationSettingsNet, or the round trip will lose it.
 */
fun NotificationSettingsNet.toNotificationSettingsDb(): NotificationSettingsDb {
    // Every field except webPushFrequency is passed through unchanged. The frequency enum is the
    // only value that needs its own mapper, toWebPushFrequencyDb.
    return NotificationSettingsDb(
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
        bellNewSubscribers = bellNewSubscribers,
        bellNewCommentReplies = bellNewCommentReplies,
        bellNewUserAwards = bellNewUserAwards,
        bellNewArts = bellNewArts,
        bellSeriesUpdates = bellSeriesUpdates,
        webPushFrequency = webPushFrequency.toWebPushFrequencyDb(),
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
        webPushSeriesUpdates = webPushSeriesUpdates
    )
}

/**
 * Each constant maps to the one of the same name. The when is exhaustive over the enum, so a new
 * frequency must be added here and in toWebPushFrequencyNet.
 */
fun WebPushFrequencyNet.toWebPushFrequencyDb(): WebPushFrequencyDb {
    return when (this) {
        WebPushFrequencyNet.Always -> WebPushFrequencyDb.Always
        WebPushFrequencyNet.OncePerHour -> WebPushFrequencyDb.OncePerHour
        WebPushFrequencyNet.TwicePerDay -> WebPushFrequencyDb.TwicePerDay
        WebPushFrequencyNet.OncePerDay -> WebPushFrequencyDb.OncePerDay
    }
}

/**
 * No genre repository is needed in this direction, because the genre lists are sent exactly as
 * stored, with null lists turned into empty ones. The defaults chosen by toProfileDb are not
 * undone. A null that arrived as an avatar URL or ban reason goes back as an empty string, and a
 * missing preset goes back as All.
 */
fun ProfileDb.toUserInfoNet(): UserInfoNet {
    return UserInfoNet(
        time = time,
        id = id,
        userName = userName,
        fio = fio,
        email = email,
        avatarUrl = avatarUrl,
        backgroundUrl = backgroundUrl,
        status = status,
        sex = sex.toUserSexNet(),
        roles = roles,
        birthday = birthday,
        lastActivity = lastActivity,
        workPreferencesPreset = workPreferencesPreset.toWorkPreferencesPresetNet(),
        isBanned = isBanned,
        banReason = banReason,
        banEnd = banEnd,
        emailConfirmed = emailConfirmed,
        isDeleted = isDeleted,
        isDisabled = isDisabled,
        notificationSettings = notificationSettings.toNotificationSettingsNet(),
        disableSeriesAfterword = disableSeriesAfterword,
        hideDislike = hideDislike,
        hideFinished = hideFinished,
        ignoredGenreIds = ignoredGenreIds.orEmpty(),
        selectedGenreIds = selectedGenreIds.orEmpty(),
        reputation = reputation,
        giftsEnabled = giftsEnabled,
    )
}

/**
 * Mirrors toNotificationSettingsDb field for field. Only webPushFrequency passes through a mapper,
 * toWebPushFrequencyNet, and the KDoc on the inbound converter applies here too.
 */
fun NotificationSettingsDb.toNotificationSettingsNet(): NotificationSettingsNet {
    return NotificationSettingsNet(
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
        bellNewSubscribers = bellNewSubscribers,
        bellNewCommentReplies = bellNewCommentReplies,
        bellNewUserAwards = bellNewUserAwards,
        bellNewArts = bellNewArts,
        bellSeriesUpdates = bellSeriesUpdates,
        webPushFrequency = webPushFrequency.toWebPushFrequencyNet(),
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
        webPushSeriesUpdates = webPushSeriesUpdates
    )
}

/**
 * Exhaustive one-to-one mapping. Adding a UserSexDb constant breaks compilation here until it is
 * given a network counterpart.
 */
fun UserSexDb.toUserSexNet(): UserSexNet {
    return when (this) {
        UserSexDb.None -> UserSexNet.None
        UserSexDb.Female -> UserSexNet.Female
        UserSexDb.Male -> UserSexNet.Male
    }
}

/**
 * Reverse of toWebPushFrequencyDb. The two must list the same constants for a stored frequency to
 * survive a round trip.
 */
fun WebPushFrequencyDb.toWebPushFrequencyNet(): WebPushFrequencyNet {
    return when (this) {
        WebPushFrequencyDb.Always -> WebPushFrequencyNet.Always
        WebPushFrequencyDb.OncePerHour -> WebPushFrequencyNet.OncePerHour
        WebPushFrequencyDb.TwicePerDay -> WebPushFrequencyNet.TwicePerDay
        WebPushFrequencyDb.OncePerDay -> WebPushFrequencyNet.OncePerDay
    }
}

/**
 * Reverse of toWorkPreferencesPresetDb. Because toProfileDb stores All for a null network preset,
 * the value sent back from here is never null.
 */
fun WorkPreferencesPresetDb.toWorkPreferencesPresetNet(): WorkPreferencesPresetNet {
    return when (this) {
        WorkPreferencesPresetDb.All -> WorkPreferencesPresetNet.All
        WorkPreferencesPresetDb.AllExceptLitRPG -> WorkPreferencesPresetNet.AllExceptLitRPG
        WorkPreferencesPresetDb.AllExceptRomance -> WorkPreferencesPresetNet.AllExceptRomance
        WorkPreferencesPresetDb.OnlyRomance -> WorkPreferencesPresetNet.OnlyRomance
        WorkPreferencesPresetDb.Custom -> WorkPreferencesPresetNet.Custom
        WorkPreferencesPresetDb.Universal -> WorkPreferencesPresetNet.Universal
    }
}

/**
 * Builds the preferences payload directly from the network model. A null preset falls back to All,
 * the same default toProfileDb uses. Unlike toProfileDb, the genre lists are not recomputed from
 * the preset: ignoredGenreIds is passed as is, and a null selectedGenreIds becomes an empty list.
 * A user on AllExceptRomance therefore sends whatever lists this object carries, not the fixed
 * pair [6, 40].
 */
fun UserInfoNet.toPreferencesSettingsNet() = PreferencesSettingsNet(
    preset = workPreferencesPreset ?: WorkPreferencesPresetNet.All,
    ignoredGenreIds = ignoredGenreIds,
    selectedGenreIds = selectedGenreIds.orEmpty(),
    hideDislike = hideDislike,
    hideFinished = hideFinished
)
