/*
 * Builds the genre tree from a remote config string of semicolon-separated lines and caches it in
 * the instance. getGenres asks the config wrapper for its value, which is converted by
 * parseGenresString. That function sorts each line into a top-level genre or a subgenre, and
 * addSubgenres then attaches the subgenres to their parents by parentId. Subgenres within a genre
 * and the genres themselves are each sorted by their order field.
 */
package app.author.today.core_shared_entities.genres.parser

import android.content.Context
import app.author.today.core_remote_config.GetRemoteConfigCustom
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.SubgenreItem
import app.author.today.core_shared_entities.genres.contract.GenreParser
import io.github.aakira.napier.Napier

class GenreCSVParser(
    private val context: Context,
) : GenreParser {

    private val remoteConfigGenres = GetRemoteConfigCustom<List<GenreItem>>(KEY, true, ::parseGenresString)
    private var genres: List<GenreItem> = emptyList()
    /**
     * An empty result is not cached, so the next call reads the config again.
     */
    override fun getGenres(): List<GenreItem> = synchronized(this) {
        if (genres.isEmpty())
            genres = remoteConfigGenres.getValue()
        genres
    }

    /**
     * Subgenres whose parentId matches no genre are dropped, and a genre with no matches gets an
     * empty list.
     */
    private fun addSubgenres(genres: List<GenreItem>, subgenres: List<SubgenreItem>): List<GenreItem> {
        val groupedSubgenres = subgenres.groupBy { it.parentId }
        return genres.map { genre ->
            genre.copy(
                subgenres = groupedSubgenres[genre.id]
                    ?.sortedBy { it.order }
                    .orEmpty()
            )
        }
    }

    // Lines are "id;order;code;name;parentId", where parentId is "NULL" for top-level genres
    private fun parseGenresString(genresString: String): List<GenreItem> {
        val genres: MutableList<GenreItem> = arrayListOf()
        val subgenres: MutableList<SubgenreItem> = arrayListOf()
        try {
            // For example, "12;3;fantasy;Fantasy;NULL" becomes a genre, and "40;1;epic;Epic;12"
            // becomes a subgenre of genre 12.
            genresString.lineSequence().forEach {
                val elements = it.trim().split(";")
                if (elements.isNotEmpty()) {
                    // A line with fewer than five fields, or a non-numeric id, order or parentId,
                    // throws. The catch below then ends parsing there, but the items already added
                    // are kept.
                    if (elements[4] == "NULL")
                        genres.add(
                            GenreItem(
                                id = elements[0].toInt(),
                                order = elements[1].toInt(),
                                code = elements[2],
                                name = elements[3],
                                subgenres = arrayListOf()
                            )
                        )
                    else subgenres.add(
                        SubgenreItem(
                            id = elements[0].toInt(),
                            order = elements[1].toInt(),
                            code = elements[2],
                            name = elements[3],
                            parentId = elements[4].toInt()
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Napier.e("", e)
        }
        return addSubgenres(genres = genres, subgenres = subgenres).sortedBy { it.order }
    }

    companion object {
        private const val KEY = "genres"
    }
}
