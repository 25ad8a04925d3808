package app.author.today.profile.data.converters

import app.author.today.core.extensions.now
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.db.databases.profile.entity.ProfileDb

/**
 * time is stamped with the current time on every conversion, so saving an unchanged
 * profile still moves it forward.
 */
internal fun Profile.toProfileDb() : ProfileDb =
    ProfileDb(
        time = now(),
        id = id,
        userName = userName,
        fio = fio,
        email = email,
        avatarUrl = avatarUrl,
        backgroundUrl = backgroundUrl,
        status = status,
        sex = sex.toUserSexDb(),
        roles = roles,
        birthday = birthday,
        lastActivity = lastActivity,
        workPreferencesPreset = workPreferencesPreset.toWorkPreferencesPresetDb(),
        isBanned = isBanned,
        banReason = banReason,
        banEnd = banEnd,
        emailConfirmed = emailConfirmed,
        isDeleted = isDeleted,
        isDisabled = isDisabled,
        notificationSettings = notificationSettings.toNotificationSettingsDb(),
        ignoredGenreIds = ignoredGenreIds,
        selectedGenreIds = selectedGenreIds,
        hideDislike = hideDislike,
        hideFinished = hideFinished,
        disableSeriesAfterword = disableSeriesAfterword,
        reputation = reputation,
        giftsEnabled = giftsEnabled,
    )

/**
 * Inverse of toProfileDb. time is not carried over, and webPushEnabled is only passed
 * through to the notification settings.
 */
internal fun ProfileDb.toProfile(
    webPushEnabled: Boolean
): Profile =
    Profile(
        id = id,
        userName = userName,
        fio = fio,
        email = email,
        avatarUrl = avatarUrl,
        backgroundUrl = backgroundUrl,
        status = status,
        sex = sex.toUserSex(),
        roles = roles,
        birthday = birthday,
        lastActivity = lastActivity,
        workPreferencesPreset = workPreferencesPreset.toWorkPreferencesPreset(),
        isBanned = isBanned,
        banReason = banReason,
        banEnd = banEnd,
        emailConfirmed = emailConfirmed,
        isDeleted = isDeleted,
        isDisabled = isDisabled,
        notificationSettings = notificationSettings.toNotificationSettings(webPushEnabled),
        ignoredGenreIds = ignoredGenreIds.orEmpty(),
        selectedGenreIds = selectedGenreIds.orEmpty(),
        hideDislike = hideDislike,
        hideFinished = hideFinished,
        disableSeriesAfterword = disableSeriesAfterword,
        reputation = reputation,
        giftsEnabled = giftsEnabled,
    )
