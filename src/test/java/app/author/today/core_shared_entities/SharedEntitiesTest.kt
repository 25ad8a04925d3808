/*
 * Checks the genre code. GenreRepositoryImpl filters and looks up genres from a fixed two-genre
 * parser. GenreCSVParser builds genres from the genres remote config value. WorkMetaInfo collects
 * its genre ids, and FilterType maps booleans to filter codes.
 */
package app.author.today.core_shared_entities

import app.author.today.core_shared_entities.entity.EntityState
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.SubgenreItem
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.work.PrivacyWorkDisplay
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.core_shared_entities.genres.GenreRepositoryImpl
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.core_shared_entities.genres.contract.GenreRepository.Filter
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import kotlinx.datetime.Instant
import app.author.today.core_shared_entities.genres.parser.GenreCSVParser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedEntitiesTest {

    private val fantasy = GenreItem(1, 1, "Фэнтези", "fantasy", listOf(sub(11, 1), sub(12, 1)))
    private val detective = GenreItem(2, 2, "Детектив", "detective", listOf(sub(21, 2)))
    private val repository = GenreRepositoryImpl(object : GenreParser {
        override fun getGenres() = listOf(fantasy, detective)
    })

    /**
     * Subgenre whose id fills both numeric slots, whose text fields are sub plus the id, and whose
     * last argument is the parent genre id.
     */
    private fun sub(id: Int, parent: Int) = SubgenreItem(id, id, "sub$id", "sub$id", parent)

    @Test
    fun genreFiltersNarrowSubgenresAndFindSubgenresById() {
        // Include(12, 2) cuts fantasy down to subgenre 12, while detective keeps its subgenres.
        assertEquals(listOf(fantasy.copy(subgenres = listOf(sub(12, 1))), detective), repository.getAllGenres(Filter.Include(12, 2)))
        // Exclude(11, 2) drops subgenre 11 from fantasy and removes detective entirely.
        assertEquals(listOf(fantasy.copy(subgenres = listOf(sub(12, 1)))), repository.getAllGenres(Filter.Exclude(11, 2)))
        assertEquals(listOf(fantasy, detective), repository.getAllGenres(Filter.None))
        // Lookup by id also searches subgenres: 21 finds detective's subgenre.
        assertEquals("sub21", repository.findGenreById(21)?.code)
        // Results follow repository order, not the order of the ids asked for.
        assertEquals(listOf(1, 21), repository.findGenresByIds(listOf(21, 1)).map { it.id })
    }

    @Test
    fun genreCsvFromRemoteConfigBuildsGenresWithOrderedSubgenres() {
        FirebaseRemoteConfig.getInstance().apply {
            // Rows split on newlines and fields on semicolons. NULL in the last field marks a
            // top-level genre, and rows 20 and 21 both name parent 2.
            setRemoteValues(mapOf("genres" to "2;2;sf;Фантастика;NULL\n21;2;space;Космос;2\n1;1;fantasy;Фэнтези;NULL\n20;1;hard;Научная;2"))
            fetchAndActivate()
        }
        val genres = GenreCSVParser(RuntimeEnvironment.getApplication()).getGenres()
        // The CSV lists both genres and both subgenres in descending order, and the parser returns
        // them ascending. Subgenre 20 lands under sf, although its second field is 1.
        assertEquals(listOf("fantasy", "sf"), genres.map { it.code })
        assertEquals(listOf(20, 21), genres[1].subgenres.map { it.id })
    }

    @Test
    fun workMetaInfoGenreIdsSkipUnsetSlotsInOrder() {
        // A null genreId is skipped, and the two other slots keep their order.
        assertEquals(listOf(12, 13), work(genreId = null, first = 12, second = 13).getGenreIds())
        assertEquals(listOf(1), work(genreId = 1, first = null, second = null).getGenreIds())
    }

    @Test
    fun finishedFilterMapsBooleansToItsCodes() {
        assertEquals("true", FilterType.fromBoolean(true).filterValueCode)
        assertEquals("false", FilterType.fromBoolean(false).filterValueCode)
    }

    /**
     * All other arguments are fixed nulls, zeros and each enum's first constant, so calls differ
     * only in the three genre slots.
     */
    private fun work(genreId: Int?, first: Int?, second: Int?): WorkMetaInfo {
        val t = Instant.fromEpochSeconds(0)
        return WorkMetaInfo(
            1, "t", null, t, t, null, false, 0, 0, 0.0, 0.0, "Novel", WorkPriceStatus.Free, 1, "a", "a", null, null,
            null, null, null, null, null, null, null, null, false, 0, null, null, null, 0, 0, 0, 0,
            WorkLibraryStatus.values().first(), null, null, null, null, genreId, first, second, false, false, false,
            false, false, null, WorkFormat.values().first(), null, EntityState.values().first(),
            PrivacyWorkDisplay.values().first(), emptyList(), null, null, null
        )
    }
}
