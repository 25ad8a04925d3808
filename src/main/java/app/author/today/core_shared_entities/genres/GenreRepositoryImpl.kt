package app.author.today.core_shared_entities.genres

import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.flattenGenres
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.core_shared_entities.genres.contract.GenreRepository

class GenreRepositoryImpl(
    private val csvParser: GenreParser,
) : GenreRepository {

    /**
     * Empty doubles as "not loaded yet", so an empty parser result is fetched again on every call.
     */
    private var genres: List<GenreItem> = emptyList()

    private fun loadGenres() {
        if (genres.isEmpty()) {
            genres = csvParser.getGenres()
        }
    }

    /**
     * Searches subgenres as well as top-level genres; result order follows the flattened list, not
     * the order of genreIds.
     */
    override fun findGenresByIds(genreIds: List<Int>): List<CommonGenreItem> {
        loadGenres()
        return genres
            .flattenGenres()
            .filter { genreIds.contains(it.id) }
    }

    override fun findGenreById(genreId: Int): CommonGenreItem? {
        loadGenres()
        return genres
            .flattenGenres()
            .firstOrNull { it.id == genreId }
    }

    override fun findGenreByCode(genreCode: String): CommonGenreItem? {
        loadGenres()
        return genres
            .flattenGenres()
            .firstOrNull { it.code == genreCode }
    }

    /**
     * Returns top-level genres in source order; subgenres are only narrowed, never promoted to the
     * top level.
     */
    override fun getAllGenres(filter: GenreRepository.Filter): List<GenreItem> {
        loadGenres() // Ensure genres are loaded

        val filteredGenres = mutableListOf<GenreItem>()
        // A set keeps each lookup constant-time, and duplicate ids collapse.
        val filterIds = filter.ids.toSet()

        for (genre in genres) {
            when (filter) {
                is GenreRepository.Filter.Include -> {
                    // If the genre's ID is in filterIds, include the full genre
                    if (filterIds.contains(genre.id)) {
                        filteredGenres.add(genre)
                    } else {
                        // If not, check for matching subgenres and create a filtered copy
                        val matchingSubgenres = genre.subgenres.filter { filterIds.contains(it.id) }
                        if (matchingSubgenres.isNotEmpty()) {
                            filteredGenres.add(genre.copy(subgenres = matchingSubgenres))
                        }
                    }
                }
                is GenreRepository.Filter.Exclude -> {
                    // If the genre's ID is in filterIds, skip it entirely
                    if (filterIds.contains(genre.id)) {
                        continue
                    }

                    // If the genre is not excluded, check its subgenres
                    val originalSubgenres = genre.subgenres
                    // When every subgenre is excluded the parent is kept with all of them, not
                    // emptied: excluding ids 2 and 3 from parent 1 with subgenres [2,3] returns 1
                    // with [2,3].
                    if (originalSubgenres.isEmpty() || originalSubgenres.all { filterIds.contains(it.id) }) {
                        // Keep original genre if it has no subgenres or *all* its subgenres are excluded
                        filteredGenres.add(genre)
                    } else {
                        // Otherwise, create a new genre with only the *wanted* subgenres
                        val compliantSubgenres = originalSubgenres.filter { !filterIds.contains(it.id) }
                        filteredGenres.add(genre.copy(subgenres = compliantSubgenres))
                    }
                }
                is GenreRepository.Filter.None -> {
                    filteredGenres.add(genre)
                }
            }
        }
        return filteredGenres
    }
}
