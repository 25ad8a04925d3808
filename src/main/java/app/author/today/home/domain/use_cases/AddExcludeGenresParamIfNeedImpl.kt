/*
 * Appends the excluded genre ids to a path as an eg query parameter. If isWebPushEnabled reports
 * true, the path is returned unchanged instead.
 */
package app.author.today.home.domain.use_cases

import app.author.today.home_api.domain.use_cases.AddExcludeGenresParamIfNeed
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.search_api.domain.contract.GetExcludedGenresIds

internal class AddExcludeGenresParamIfNeedImpl(
    private val preferencesSettingsManager: PreferencesSettingsManager,
    private val getExcludedGenresIds: GetExcludedGenresIds,
) : AddExcludeGenresParamIfNeed {
    override suspend fun addExcludeGenresParam(path: String): String {
        return if (preferencesSettingsManager.isWebPushEnabled()) path
        else {
            // Example: "/feed?a=1" with ids 3 and 7 becomes "/feed?a=1&eg=3-7". A path without a
            // question mark gets "?" as the separator instead.
            val ifToLinkContainsParam = if (path.contains('?')) "&" else "?"
            "${path}${ifToLinkContainsParam}eg=${getExcludedGenresIds.loadExcludedGenreIds().joinToString(separator = "-")}"
        }
    }
}
