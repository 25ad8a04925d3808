/*
 * Runs FilterPresetDatabaseHolder against an in-memory CatalogueDatabase with fake genre lookups,
 * a preferences step that always sets one ignored genre, and fixed search enums. Gson is
 * registered in Koin before each test; Koin is stopped and the database closed afterwards. The
 * single test walks one mode through its default, a saved change, a save equal to the default, and
 * a reset, checking the stored row along the way.
 */
package app.author.today.search_catalogue_impl

import android.app.Application
import androidx.room.Room
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.search_api.domain.contract.UpdateSearchSettingsFromPreferences
import app.author.today.search_catalogue_impl.data.converters.SearchRequestModelConverterImpl
import app.author.today.search_catalogue_impl.data.database.database.CatalogueDatabase
import app.author.today.search_catalogue_impl.data.preset.FilterPresetDatabaseHolder
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each search mode starts from its own default filters with the user's preferred exclusions; a
 * changed filter set is saved for the user and mode and comes back on the next load, and going
 * back to the default (or resetting) drops the saved one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterPresetTest {

    /**
     * The preferences fake adds this genre to every default preset, so it shows up in each
     * expected default.
     */
    private val disliked = CommonGenreItem(9, 3, "horror", "horror")
    private val genres = listOf(CommonGenreItem(3, 1, "fantasy", "fantasy"), disliked)
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CatalogueDatabase::class.java).build()
    private val holder = FilterPresetDatabaseHolder(
        presetDao = db.presetDao(),
        converter = SearchRequestModelConverterImpl(object : GenreRepository {
            // Lookups search only the two genres above; getAllGenres returns an empty list.
            override fun findGenresByIds(genreIds: List<Int>) = genres.filter { it.id in genreIds }
            override fun findGenreById(genreId: Int) = genres.find { it.id == genreId }
            override fun findGenreByCode(genreCode: String) = genres.find { it.code == genreCode }
            override fun getAllGenres(filter: GenreRepository.Filter): List<GenreItem> = emptyList()
        }, testAccount),
        updateSearchSettingsFromPreferences = object : UpdateSearchSettingsFromPreferences {
            // Replaces ignoredGenres whatever the input holds, so every default preset comes back
            // with exactly [disliked].
            override suspend fun invoke(model: SearchRequestModel) = model.copy(ignoredGenres = listOf(disliked))
        },
        atAccountManager = testAccount,
        getSearchEnums = object : GetSearchEnums { override suspend fun getSearchEnums() = testEnums },
    )

    @Before
    fun setUp() {
        startKoin { modules(module { single { Gson() } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    @Test
    fun changedFiltersAreSavedPerModeAndDefaultsAreNot() = runBlocking {
        val discounts = holder.getFilterPreset(SearchMode.FILTER_DISCOUNTS)
        // The discounts mode starts with onlyDiscount on and the preferred exclusion applied.
        assertEquals(true to listOf(disliked), discounts.onlyDiscount to discounts.ignoredGenres)
        // The newest mode defaults to the recent sort order.
        assertEquals(testEnums.recentSortOrder, holder.getFilterPreset(SearchMode.FILTER_NEWEST).sorting)

        // format is assigned after the copy; it must survive the save too.
        val changed = discounts.copy(selectedGenre = genres[0], tag = "magic").apply { format = testEnums.workFormats[1] }
        holder.updateFilterPresets(SearchMode.FILTER_DISCOUNTS, changed)
        // The changed set is stored for this mode and read back equal.
        assertEquals(changed, holder.getFilterPreset(SearchMode.FILTER_DISCOUNTS))
        // A change to one mode leaves the other modes' defaults alone.
        assertEquals(false, holder.getFilterPreset(SearchMode.SEARCH).onlyDiscount)

        holder.updateFilterPresets(SearchMode.FILTER_DISCOUNTS, discounts)
        // Saving a set equal to the default deletes the stored row instead of storing a copy.
        assertNull(db.presetDao().findByUserAndMode(testAccount.userId, SearchMode.FILTER_DISCOUNTS))

        holder.updateFilterPresets(SearchMode.FILTER_DISCOUNTS, changed)
        // The reset returns the default and drops the saved change, so the next load gives the
        // default again.
        assertEquals(discounts, holder.resetAndReturnFilterPreset(SearchMode.FILTER_DISCOUNTS))
        assertEquals(discounts, holder.getFilterPreset(SearchMode.FILTER_DISCOUNTS))
    }
}
