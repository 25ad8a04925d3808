/*
 * Builds the genre ids to hide from a comma-separated remote-config value and adds the fanfiction
 * genre for users who are not logged in or are demo users. An exception from the config call
 * leaves an empty base set, which is then wrapped in Result.success.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_remote_config.GetRemoteConfigCustom
import app.author.today.user_use_cases_api.IsDemoUser
import app.author.today.user_use_cases_api.UserIsLoggedIn
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser

class GetHiddenGenresIdsForUserImpl(
    private val isDemoUser: IsDemoUser,
    private val isLoggedIn: UserIsLoggedIn,
) : GetHiddenGenresIdsForUser {

    private val hiddenGenresConfig =
        GetRemoteConfigCustom<Set<Int>>(
            key = "feature_hidden_genres_ids",
            withCache = true,
            transform = { it.split(",").map { it.toInt() }.toSet() }
        )

    companion object {
        const val GENRE_FANFICTION_ID = 7
    }

    override suspend fun getHiddenGenresIds(): Result<List<Int>> = Result.success(hiddenGenresIds().toList())

    private suspend fun hiddenGenresIds(): Set<Int> {
        val hiddenGenres = runCatching {
            hiddenGenresConfig()
        }.getOrDefault(setOf())

        if (!isLoggedIn()) {
            // Adding to a Set keeps the id once even if the config already lists it.
            return hiddenGenres + GENRE_FANFICTION_ID
        }

        if (isDemoUser.isDemoUser()) {
            return hiddenGenres + GENRE_FANFICTION_ID
        }

        return hiddenGenres
    }
}
