/*
 * Checks that joinIgnoredGenres turns genres and subgenres into one query value, and into null
 * when there are none.
 */
package app.author.today.search_catalogue_impl

import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.SubgenreItem
import app.author.today.search_catalogue_impl.data.converters.joinIgnoredGenres
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Ignored genres go to the catalogue request as one comma-separated "eg" value. */
class IgnoredGenresQueryTest {

    @Test
    fun idsJoinedOnceAndOmittedWhenNone() {
        val genre = GenreItem(6, 1, "g6", "c6", emptyList())
        val sub = SubgenreItem(61, 1, "s61", "c61", 6)
        // Genre 6, listed twice, appears once, in first-appearance order, before subgenre 61.
        assertEquals("6,61", joinIgnoredGenres(listOf(genre, sub, genre)))
        // null rather than an empty string, so the parameter can be left out.
        assertNull(joinIgnoredGenres(emptyList()))
    }
}
