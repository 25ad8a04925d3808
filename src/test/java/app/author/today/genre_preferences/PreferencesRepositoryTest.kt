/*
 * Tests PreferencesRepositoryImpl with a settings manager whose `stored` value is both what fetch
 * returns and what save replaces. It also uses a fixed genre tree and a hidden-genres source that
 * hides genre 9. Loading is expected to turn stored ids into genre lists with isActive flags.
 * Saving is expected to turn the flags back into ids and pick a preset. The save test changes one
 * loaded object between three saves, so each step keeps the changes made before it.
 */
package app.author.today.genre_preferences

import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.SubgenreItem
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.core_shared_entities.genres.GenreRepositoryImpl
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.genre_preferences.data.repository.PreferencesRepositoryImpl
import app.author.today.genre_preferences.domain.entity.PreferencesPreset
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.model.PreferencesSettings
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Favourite and ignored genres: loaded without the user's hidden genres, saved as ids with the preset they imply. */
class PreferencesRepositoryTest {

    /**
     * The load test reads 3 back as the active ignored genre and 11 as the active selected
     * subgenre.
     */
    private var stored = PreferencesSettings(WorkPreferencesPreset.Custom, listOf(3), listOf(11), false, true)

    private val manager = object : PreferencesSettingsManager {
        override suspend fun savePreferences(preferencesSettings: PreferencesSettings) { stored = preferencesSettings }
        override fun observePreferences(): Flow<PreferencesSettings> = emptyFlow()
        override suspend fun fetchPreferences() = stored
        override fun isWebPushEnabled() = false
    }

    private val repository = PreferencesRepositoryImpl(
        manager,
        GenreRepositoryImpl(object : GenreParser {
            // Genre 1 has subgenres 11 and 12; genres 3 and 9 have none.
            override fun getGenres() = listOf(
                GenreItem(1, 1, "g1", "c1", listOf(SubgenreItem(11, 1, "s11", "c11", 1), SubgenreItem(12, 2, "s12", "c12", 1))),
                GenreItem(3, 2, "g3", "c3", emptyList()),
                GenreItem(9, 3, "g9", "c9", emptyList()),
            )
        }),
        object : GetHiddenGenresIdsForUser {
            // Genre 9 is hidden for the user, so it must be absent from the loaded lists.
            override suspend fun getHiddenGenresIds() = Result.success(listOf(9))
        }
    )

    @Test
    fun loadMarksStoredIdsAndLeavesOutHiddenGenres() = runBlocking {
        val prefs = repository.loadPreferences()
        assertEquals(PreferencesPreset.Custom, prefs.preset)
        // Of genres 1, 3 and 9, the hidden 9 is dropped, and only the stored 3 is active.
        assertEquals(listOf(1, 3), prefs.ignoredGenres.map { it.id })
        assertEquals(listOf(3), prefs.ignoredGenres.filter { it.isActive }.map { it.id })
        assertEquals(listOf(11), prefs.selectedGenres.flatMap { g -> g.subgenres.filter { it.isActive } }.map { it.id })
        assertEquals(true, prefs.hideFinished)
    }

    @Test
    fun saveStoresIdsAndPreset() = runBlocking {
        val prefs = repository.loadPreferences()
        // a whole favourite genre is stored by its own id only
        prefs.selectedGenres.first { it.id == 1 }.isActive = true
        repository.savePreferences(prefs)
        assertEquals(listOf(1), stored.selectedGenreIds)
        assertEquals(listOf(3), stored.ignoredGenreIds)
        // With genre 1 favoured and genre 3 ignored, the preset is expected to be Universal.
        assertEquals(WorkPreferencesPreset.Universal, stored.workPreferencesPreset)

        prefs.selectedGenres.forEach { it.isActive = false; it.subgenres = emptyList() }
        repository.savePreferences(prefs)
        // With no favourites left but genre 3 still ignored, the preset is expected to be Custom.
        assertEquals(WorkPreferencesPreset.Custom, stored.workPreferencesPreset)

        prefs.ignoredGenres.forEach { it.isActive = false }
        repository.savePreferences(prefs)
        // With both lists emptied, the preset is expected to be All.
        assertEquals(WorkPreferencesPreset.All, stored.workPreferencesPreset)
    }
}
