/*
 * Tests PreferencesSettingsPresenter with small objects in place of its collaborators. Loading
 * gives three genres, with 3 active in one list and 1 in the other. Saving completes a deferred
 * with what was saved, and the hide and status dependencies do nothing. The view logs every state,
 * and `shown` reads the single item of the latest items screen, cast to the type the test expects.
 * The test opens each sub-menu in turn, edits the genres through that screen's item, asks the
 * presenter to save, and then waits on the deferred to learn what was stored.
 */
package app.author.today.genre_preferences

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.author.HiddenAuthor
import app.author.today.core_shared_entities.entity.series.HiddenSeries
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.genre_preferences.domain.entity.Genre
import app.author.today.genre_preferences.domain.entity.Preferences
import app.author.today.genre_preferences.domain.entity.PreferencesPreset
import app.author.today.genre_preferences.domain.use_cases.contract.GetPreferences
import app.author.today.genre_preferences.domain.use_cases.contract.SavePreferences
import app.author.today.genre_preferences.presentation.contract.PreferencesSettings
import app.author.today.genre_preferences.presentation.presenter.PreferencesSettingsPresenter
import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.hide_use_cases.domain.HideAuthors
import app.author.today.hide_use_cases.domain.HideSeries
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The preferences screen: favourite and ignored genres chosen in their sub-menus are saved when the
 * screen is left, each list without the genres moved to the other.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreferencesSettingsPresenterTest {

    /**
     * Completes on the first save only. A later complete call returns false and leaves the first
     * value in place.
     */
    private val saved = CompletableDeferred<Preferences>()
    private val states = mutableListOf<PreferencesSettings.State>()

    /**
     * Builds genres with ids 1, 2 and 3, each active only if its id is in the given set, and none
     * with subgenres.
     */
    private fun genres(active: Set<Int>) = listOf(1, 2, 3).map { Genre(it, it, "c$it", "g$it", it in active, emptyList()) }

    private val presenter = PreferencesSettingsPresenter(
        ExceptionMessageHandler(AndroidResourceProvider(RuntimeEnvironment.getApplication())),
        AndroidResourceProvider(RuntimeEnvironment.getApplication()),
        object : GetPreferences {
            // Genre 3 is active in the first list and genre 1 in the second.
            override suspend fun getPreferences() = Preferences(PreferencesPreset.Custom, genres(setOf(3)), genres(setOf(1)), false, false)
        },
        object : SavePreferences {
            override suspend fun savePreferences(preferences: Preferences) { saved.complete(preferences) }
        },
        object : LibraryStatusPresentationProvider {
            override fun getStatusLabel(format: WorkFormat, status: WorkLibraryStatus) = status.toString()
            override fun getStatusIconRes(format: WorkFormat, status: WorkLibraryStatus) = 0
            override suspend fun resolveStatuses() = Unit
        },
        object : HideRepository {
            override suspend fun syncHidden() = Unit
            override suspend fun getHiddenAuthors(page: Int, limit: Int) = emptyList<HiddenAuthor>() to 0
            override suspend fun getHiddenSeries(page: Int, limit: Int) = emptyList<HiddenSeries>() to 0
            override suspend fun hideAuthors(authors: List<Author>, hide: Boolean) = Unit
            override suspend fun hideAuthorsById(authors: List<Int>, hide: Boolean) = Unit
            override suspend fun hideSeries(series: List<Series<*>>, hide: Boolean) = Unit
            override suspend fun hideSeriesById(series: List<Int>, hide: Boolean) = Unit
        },
        object : HideSeries {
            override suspend fun setSeriesHidden(series: List<Series<*>>, hide: Boolean) = Unit
            override suspend fun setSeriesHidden(series: Series<*>, hide: Boolean) = Unit
        },
        object : HideAuthors {
            override suspend fun setAuthorsHidden(authors: List<Author>, hide: Boolean) = Unit
            override suspend fun setAuthorHidden(author: Author, hide: Boolean) = Unit
        },
        AuthorTodayRouter()
    )

    // Moxy's view state holds its views weakly: the test keeps the view for as long as it runs.
    private val view = object : PreferencesSettings.View {
        override fun showState(state: PreferencesSettings.State) { states += state }
        override fun showMessage(message: String, isError: Boolean) = Unit
    }

    /**
     * Throws if the last state is not an items screen or does not hold exactly one item. A wrong T
     * shows up as a ClassCastException at the point where the result is used.
     */
    private fun <T> shown(): T {
        @Suppress("UNCHECKED_CAST")
        val data = (states.last() as PreferencesSettings.State.OnDisplay).data as PreferencesSettings.ScreenData.Items
        @Suppress("UNCHECKED_CAST")
        return data.data.single() as T
    }

    /**
     * Returns the ids of the active genres, in list order.
     */
    private fun List<Genre>.activeIds() = filter { it.isActive }.map { it.id }

    @Test
    fun genresChosenInSubMenusAreSavedOnLeaving() = runBlocking {
        presenter.attachView(view)
        // onRetry is called right after attaching, before any sub-menu is opened.
        presenter.onRetry()

        presenter.onMenuItemClick(PreferencesSettings.SubMenu.FavouriteGenres)
        // The favourites become genres 1 and 2.
        shown<PreferencesSettings.FavouriteGenresItem>().updateGenres(setOf(1, 2))
        presenter.onMenuItemClick(PreferencesSettings.SubMenu.ExcludedGenres)
        // unlocking a favourite from the ignored list takes it out of the favourites
        shown<PreferencesSettings.ExcludedGenresItem>().unlockGenres(setOf(2))
        presenter.saveSettings()

        // The save is awaited rather than assumed done when saveSettings returns. If none arrives
        // within 5000 ms, withTimeout throws TimeoutCancellationException and the test fails.
        val result = withTimeout(5000) { saved.await() }
        // Favourites 1 and 2, minus the unlocked 2, leave 1.
        assertEquals(listOf(1), result.selectedGenres.activeIds())
        // The ignored list keeps only 3, and the unlocked 2 does not appear in it.
        assertEquals(listOf(3), result.ignoredGenres.activeIds())
    }
}
