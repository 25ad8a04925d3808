/*
 * Holds one user's account, preference and moderation data as an immutable value. At construction,
 * roleSet keeps each UserRoles entry whose roleName occurs in roles, so unknown names drop out and
 * duplicates collapse. androidDeveloper is then read from roleSet.
 */
package app.author.today.core_shared_entities.entity.profile

import app.author.today.core_shared_entities.entity.UserRoles
import kotlinx.datetime.Instant

data class Profile(
    val id: Int,
    val userName: String,
    val fio: String,
    val email: String,
    val avatarUrl: String,
    val backgroundUrl: String,
    val status: String,
    val sex: UserSex,
    val roles: List<String>,
    val birthday: Instant?,
    val lastActivity: Instant?,
    val workPreferencesPreset: WorkPreferencesPreset,
    val ignoredGenreIds: List<Int>,
    val selectedGenreIds: List<Int>,
    val hideDislike: Boolean,
    val hideFinished: Boolean,
    val isBanned: Boolean,
    val banReason: String,
    val banEnd: Instant?,
    val emailConfirmed: Boolean,
    val isDeleted: Boolean,
    val isDisabled: Boolean,
    val notificationSettings: NotificationSettings,
    val disableSeriesAfterword: Boolean,
    val reputation: Int,
    val giftsEnabled: Boolean
) {
    // Known roles whose names appear in [roles]
    val roleSet: Set<UserRoles> = roleByName
        .filterKeys { roles.contains(it) }
        .values
        .toSet()

    /**
     * Depends on roleSet being initialized first, since property initializers run in declaration
     * order.
     */
    val androidDeveloper: Boolean = roleSet.contains(UserRoles.ANDROID_DEVELOPER)

    companion object {
        // Built once for the class; if two entries shared a roleName, associateBy would keep the
        // last.
        private val roleByName: Map<String, UserRoles> = UserRoles.entries
            .associateBy { it.roleName }
    }
}
