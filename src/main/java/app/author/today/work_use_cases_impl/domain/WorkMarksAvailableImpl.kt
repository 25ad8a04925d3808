/*
 * Decides whether the user may set work marks: a logged-in user qualifies when profile reputation
 * reaches a remote-config threshold. Errors from the login check or threshold read become a failed
 * Result.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_remote_config.GetRemoteConfigLong
import app.author.today.profile.data.ProfileManager
import app.author.today.user_use_cases_api.UserIsLoggedIn
import app.author.today.work_use_cases.domain.WorkMarksAvailable

public class WorkMarksAvailableImpl(
    private val userIsLoggedIn: UserIsLoggedIn,
    private val profileManager: ProfileManager,
) : WorkMarksAvailable {

    public companion object {
        private const val REMOTE_CONFIG_FOR_MARKS_ASSESSMENT_KEY = "reputation_level_for_marks"
    }

    /**
     * Built once per instance, so every check reads the threshold through the same reader, created
     * with caching enabled.
     */
    private val reputationLevelConfig = GetRemoteConfigLong(
        key = REMOTE_CONFIG_FOR_MARKS_ASSESSMENT_KEY,
        withCache = true
    )

    override suspend fun isWorkMarksAvailable(): Result<Boolean> = areWorkMarksAvailableForUser()

    override suspend fun areWorkMarksAvailableForUser(): Result<Boolean> = runCatching {
        // Logged-out users get a successful false; the profile and config are never read.
        if (!userIsLoggedIn()) return@runCatching false

        // a profile that fails to load counts as zero reputation
        val reputationLevel = runCatching { profileManager.refreshProfile(); profileManager.getProfile() }.getOrNull()?.reputation?.toLong() ?: 0L
        // Example: threshold 5 and reputation 5 gives true, while reputation 4 gives false.
        reputationLevel >= reputationLevelConfig()
    }
}
