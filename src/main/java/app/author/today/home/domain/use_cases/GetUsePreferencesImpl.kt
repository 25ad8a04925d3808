/*
 * Holds a HomeRepository for the GetUsePreferences contract; the class body declares no members of
 * its own.
 */
package app.author.today.home.domain.use_cases

import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.GetUsePreferences

class GetUsePreferencesImpl(
    private val homeRepository: HomeRepository
) : GetUsePreferences
