/*
 * Holds genre view models and their Genre views and counts excluded entries: an inactive genre
 * counts as one, and an active genre adds its inactive subgenres. updateGenre swaps in a changed
 * genre by id, recounts, and passes the new list to genresCallback, while the recount also enables
 * or disables every Genre view.
 */
package app.author.today.widgets.genres

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.author.today.widgets.genres.view_entities.GenreViewModel

class ExcludeContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val genreViews = mutableListOf<Genre>()
    private lateinit var genres: List<GenreViewModel>

    private var genresCallback: ((List<GenreViewModel>) -> Unit)? = null
    private var sizeCallback: ((Int, Int) -> Unit)? = null
    private var inactiveGenresAndSubgenresCountCallback: ((Int) -> Unit)? = null

    private var inactiveGenresAndSubgenresCount = 0

    fun getInactiveGenresAndSubgenresCount() = inactiveGenresAndSubgenresCount

    private fun updateGenre(genreViewModel: GenreViewModel) {
        // map builds a new list, replacing every entry with a matching id; genres is lateinit, so
        // it must be assigned before this runs.
        genres = genres.map { if (it.id == genreViewModel.id) genreViewModel else it }
        recalculateInactiveCount()

        genresCallback?.invoke(genres)
    }

    private fun notifySizeChanged(yTop: Int, yBottom: Int) {
        sizeCallback?.invoke(yTop, yBottom)
    }

    private fun recalculateInactiveCount() {

        // Example: one inactive genre plus an active one with two inactive subgenres gives 1 + 2 =
        // 3. Because count only grows, the last iteration decides the enabled state; an empty list
        // reports 0 without toggling views.
        var count = 0
        genres.forEach { genre ->
            if (genre.isActive) {
                count += genre.subgenres.count { !it.isActive }
            } else {
                count++
            }

            // Genre switches stay enabled only while fewer than 10 entries are inactive
            if (count < 10) {
                setGenresEnabled(true)
            } else {
                setGenresEnabled(false)
            }
        }

        inactiveGenresAndSubgenresCount = count
        inactiveGenresAndSubgenresCountCallback?.invoke(count)
    }

    private fun setGenresEnabled(isEnabled: Boolean) {
        genreViews.forEach { it.setGenreEnabled(isEnabled) }
    }
}
