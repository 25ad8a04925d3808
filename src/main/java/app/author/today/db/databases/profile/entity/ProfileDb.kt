/*
 * Stores a user's profile as one Room table row keyed by id, with the time value required by
 * ModelLocal alongside account, ban, preference and notification fields. Birthday, lastActivity,
 * banEnd and ignoredGenreIds may be null, but selectedGenreIds is never null and can only be
 * empty.
 */
package app.author.today.db.databases.profile.entity

import androidx.room.Entity

import app.author.today.core.conception.data.model.ModelLocal
import app.author.today.db.databases.profile.entity.embedded.NotificationSettingsDb
import app.author.today.db.databases.profile.entity.enums.UserSexDb
import app.author.today.db.databases.profile.entity.enums.WorkPreferencesPresetDb

import kotlinx.datetime.Instant

/**
 * Room has no built-in mapping for the Instant, List and NotificationSettingsDb columns, so they
 * need type converters; a second row with the same id collides with the first.
 */
@Entity(primaryKeys = ["id"])
data class ProfileDb(
    override val time: Instant,
    override val id: Int,
    val userName: String,
    val fio: String,
    val email: String,
    val avatarUrl: String,
    val backgroundUrl: String,
    val status: String,
    val sex: UserSexDb,
    val roles: List<String>,
    val birthday: Instant?,
    val lastActivity: Instant?,
    val workPreferencesPreset: WorkPreferencesPresetDb,
    val ignoredGenreIds: List<Int>?,
    val selectedGenreIds: List<Int>,
    val hideDislike: Boolean,
    val hideFinished: Boolean,
    val isBanned: Boolean,
    val banReason: String,
    val banEnd: Instant?,
    val emailConfirmed: Boolean,
    val isDeleted: Boolean,
    val isDisabled: Boolean,
    val notificationSettings: NotificationSettingsDb,
    val disableSeriesAfterword: Boolean,
    val reputation: Int,
    val giftsEnabled: Boolean,
) : ModelLocal
