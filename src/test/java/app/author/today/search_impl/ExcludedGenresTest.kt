/*
 * Checks which genre ids the excluded-genres use case returns for each preferences preset. A fixed
 * parser feeds the real genre repository three genres, with ids 3, 6 and 20. Each case builds a
 * settings manager whose fetchPreferences returns the given preset and ignored ids, or throws when
 * no preset is given. It then runs loadExcludedGenreIds over that manager and the shared
 * repository.
 */
package app.author.today.search_impl

import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.core_shared_entities.genres.GenreRepositoryImpl
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.model.PreferencesSettings
import app.author.today.search_impl.domain.GetExcludedGenresIdsImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The genres left out of searches, as the user's preferences preset decides them. */
class ExcludedGenresTest {

    private val genres = GenreRepositoryImpl(object : GenreParser {
        // Each genre reuses its id for the second argument and gets the names "g" and "c" plus the
        // id, so a result list can only contain 3, 6 or 20.
        override fun getGenres() = listOf(3, 6, 20).map { GenreItem(it, it, "g$it", "c$it", emptyList()) }
    })

    /**
     * The ignored ids become the second PreferencesSettings argument. runBlocking lets the plain
     * test method wait for the use case's result.
     */
    private fun excluded(preset: WorkPreferencesPreset?, ignored: List<Int> = emptyList()) = runBlocking {
        val manager = object : PreferencesSettingsManager {
            override suspend fun savePreferences(preferencesSettings: PreferencesSettings) = Unit
            override fun observePreferences(): Flow<PreferencesSettings> = emptyFlow()
            // A null preset makes fetchPreferences throw IllegalStateException. The last case
            // expects the use case to answer that failure with an empty list rather than let it
            // escape.
            override suspend fun fetchPreferences() =
                PreferencesSettings(preset ?: error("offline"), ignored, emptyList(), false, false)
            override fun isWebPushEnabled() = false
        }
        GetExcludedGenresIdsImpl(manager, genres).loadExcludedGenreIds()
    }

    @Test
    fun presetDecidesExcludedGenres() {
        assertEquals(listOf(20), excluded(WorkPreferencesPreset.AllExceptLitRPG))
        assertEquals(listOf(6), excluded(WorkPreferencesPreset.AllExceptRomance))
        assertEquals(listOf(3, 20), excluded(WorkPreferencesPreset.OnlyRomance))
        // With All, the ignored list has no effect: ignored id 3 still yields an empty result,
        // while Custom returns the ignored ids 3 and 6 as they are.
        assertEquals(emptyList<Int>(), excluded(WorkPreferencesPreset.All, listOf(3)))
        assertEquals(listOf(3, 6), excluded(WorkPreferencesPreset.Custom, listOf(3, 6)))
        // preferences that cannot be fetched exclude nothing
        assertEquals(emptyList<Int>(), excluded(null))
    }
}
