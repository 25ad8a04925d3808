/*
 * Tests the home feed's small use cases and a favourite-genres update against hand-written fakes.
 * settings builds a PreferencesSettingsManager whose only varying answer is isWebPushEnabled, and
 * excluded always returns genres 3 and 7. Repo records what the use cases store, so each test
 * checks the stored flags and the number of refreshes.
 */
package app.author.today.home

import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.home.domain.use_cases.AddExcludeGenresParamIfNeedImpl
import app.author.today.home.domain.use_cases.ToggleUsePreferencesAndRefreshHomeImpl
import app.author.today.home.domain.use_cases.UpdateDefaultExpandedStateForFavouriteGenresImpl
import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.GetHomeItems.HomeItemsResult
import app.author.today.home_api.domain.use_cases.RefreshHome
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.model.PreferencesSettings
import app.author.today.search_api.domain.contract.GetExcludedGenresIds
import app.author.today.user_use_cases_impl.use_cases.UpdateFavouriteGenresImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Home feed rules: excluded genres joined into a section link, and the preferences toggle. */
class HomeUseCasesTest {

    /**
     * fetchPreferences returns the All preset with empty lists and both flags false; only
     * isWebPushEnabled differs between calls.
     */
    private fun settings(webPush: Boolean) = object : PreferencesSettingsManager {
        override suspend fun savePreferences(preferencesSettings: PreferencesSettings) = Unit
        override fun observePreferences(): Flow<PreferencesSettings> = emptyFlow()
        override suspend fun fetchPreferences() =
            PreferencesSettings(WorkPreferencesPreset.All, emptyList(), emptyList(), false, false)
        override fun isWebPushEnabled() = webPush
    }

    private val excluded = object : GetExcludedGenresIds {
        override suspend fun loadExcludedGenreIds() = listOf(3, 7)
    }

    @Test
    fun excludedGenresJoinedIntoLink() = runBlocking {
        val add = AddExcludeGenresParamIfNeedImpl(settings(webPush = false), excluded)
        // The ids 3 and 7 are joined with "-" into eg: it follows "?" on a bare path and "&" when
        // a query is already there.
        assertEquals("/top?eg=3-7", add.addExcludeGenresParam("/top"))
        assertEquals("/top?a=1&eg=3-7", add.addExcludeGenresParam("/top?a=1"))
        // With isWebPushEnabled true the path comes back unchanged, so that setting decides
        // whether the parameter is added.
        assertEquals("/top", AddExcludeGenresParamIfNeedImpl(settings(webPush = true), excluded).addExcludeGenresParam("/top"))
    }

    private class Repo : HomeRepository {
        var prefs = false
        var expanded = false
        override suspend fun refreshHomeItems() = Unit
        override suspend fun getHomeItems(): Flow<HomeItemsResult> = emptyFlow()
        override fun setUsePreferences(value: Boolean) { prefs = value }
        override fun isUsePreferences() = prefs
        override fun setExpandedStateForFavouriteGenres(value: Boolean) { expanded = value }
    }

    @Test
    fun toggleStoresPreferenceAndRefreshesOnlyOnChange() = runBlocking {
        val repo = Repo()
        var refreshes = 0
        val toggle = ToggleUsePreferencesAndRefreshHomeImpl(repo, object : RefreshHome {
            override suspend fun refreshHome() { refreshes++ }
        })
        // The stored value starts false, so passing false is no change and triggers no refresh.
        toggle.toggleUsePreferencesAndRefreshHome(false)
        assertEquals(0, refreshes)
        // true differs from the stored false, so it is stored and exactly one refresh follows; the
        // expanded flag is left at false.
        toggle.toggleUsePreferencesAndRefreshHome(true)
        assertEquals(true to 1, repo.prefs to refreshes)
        assertEquals(false, repo.expanded)

        // The use case is invoked directly and writes the expanded flag through the repository.
        UpdateDefaultExpandedStateForFavouriteGenresImpl(repo)(true)
        assertEquals(true, repo.expanded)
    }

    @Test
    fun changingOnlyIgnoredGenresIsSaved() = runBlocking {
        var saved: PreferencesSettings? = null
        val manager = object : PreferencesSettingsManager {
            override suspend fun savePreferences(preferencesSettings: PreferencesSettings) { saved = preferencesSettings }
            override fun observePreferences(): Flow<PreferencesSettings> = emptyFlow()
            override suspend fun fetchPreferences() =
                PreferencesSettings(WorkPreferencesPreset.Universal, emptyList(), listOf(1), false, false)
            override fun isWebPushEnabled() = false
        }
        // The call reports true, and the saved settings carry ignored genre ids [3], taken from
        // the second set.
        assertEquals(true, UpdateFavouriteGenresImpl(manager).updateFavouriteGenres(setOf(1), setOf(3)))
        assertEquals(listOf(3), saved?.ignoredGenreIds)
    }
}
