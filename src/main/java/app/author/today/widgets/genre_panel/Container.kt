/*
 * Shows one Genre row per GenreViewModel inside genreContainer and keeps a running count that
 * decides whether the rows stay editable. setGenres stores the models, rebuilds the rows, stores
 * the three listeners and computes the first count. Each row reports its edits through
 * onGenreChanged, which swaps in the changed model by id, recounts, and passes the full list to
 * genresListener. setGenres has to run before any recount, since genres is lateinit and every
 * recount reads it.
 */
package app.author.today.widgets.genre_panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.author.today.widgets.genre_panel.view_entities.GenreViewModel
import common.ui.core.res.LayoutRes
import kotlinx.android.synthetic.main.view_genre_panel_container.view.*

class Container @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 1
) : LinearLayout(context, attrs, defStyleAttr) {

    private var countListener: ((Int) -> Unit)? = null
    // Receives a genre id and a subgenre id, which onGenreOpen forwards unchanged.
    private var genreOpenListener: ((Int, Int) -> Unit)? = null
    // Keeps the order of genreViews, but entries are replaced by matching id, not by position.
    private lateinit var genres: List<GenreViewModel>
    private val genreViews: MutableList<Genre> = mutableListOf()
    private var genresListener: ((List<GenreViewModel>) -> Unit)? = null
    // Holds the last value computed by updateInactiveCount and stays 0 until setGenres runs.
    private var inactiveCount = 0

    init {
        inflate(context, LayoutRes.view_genre_panel_container, this)
    }

    private fun addGenreViews(viewModels: List<GenreViewModel>) {
        viewModels.forEach { viewModel ->
            val view = LayoutInflater.from(context)
                .inflate(LayoutRes.view_genre_panel_genre, genreContainer, false) as Genre
            // Each row calls back into this Container, so its edits update genres and the count
            // here.
            view.bind(viewModel, ::onGenreChanged, ::onGenreOpen)
            genreContainer.addView(view)
            genreViews.add(view)
        }
    }

    private fun updateInactiveCount() {
        // An active genre counts its unchecked subgenres, an inactive genre counts as one.
        var count = 0
        genres.forEach { genre ->
            if (genre.isActive)
                genre.subgenres.forEach { subGenre -> if (!subGenre.isChecked) count++ }
            else count++
            setAllGenresEnabled(count < 10)
        }
        // Example: an active genre with 4 subgenres of which 1 is unchecked, plus two inactive
        // genres, gives 1 + 1 + 1 = 3, so setAllGenresEnabled is only ever passed true.
        inactiveCount = count
        countListener?.invoke(count)
    }

    fun setGenres(
        genres: List<GenreViewModel>,
        genresListener: ((List<GenreViewModel>) -> Unit)? = null,
        countListener: ((Int) -> Unit)? = null,
        genreOpenListener: ((Int, Int) -> Unit)? = null
    ) {
        this.genres = genres
        // Views from earlier calls are removed from both genreContainer and genreViews,
        // so setAllGenresEnabled and activateAll reach only the current views.
        genreContainer.removeAllViews()
        genreViews.clear()
        addGenreViews(genres)
        this.genresListener = genresListener
        this.countListener = countListener
        this.genreOpenListener = genreOpenListener
        // Runs after the new listeners are stored, so this initial count reaches the
        // countListener from this call.
        updateInactiveCount()
    }

    private fun setAllGenresEnabled(isEnabled: Boolean) {
        genreViews.forEach { genreView -> genreView.setSwitchEnabled(isEnabled) }
    }

    private fun onGenreChanged(viewModel: GenreViewModel) {
        // Only the model with a matching id is replaced; if no id matches, the contents stay the
        // same but the recount and the listener call still run.
        genres = genres.map { genre -> if (genre.id == viewModel.id) viewModel else genre }
        updateInactiveCount()
        genresListener?.invoke(genres)
    }

    private fun onGenreOpen(genreId: Int, subgenreId: Int) {
        genreOpenListener?.invoke(genreId, subgenreId)
    }

    // Returns the stored count without recounting.
    fun getInactiveGenresAndSubgenresCount() = inactiveCount


    fun activateAll() {
        // Each row marks itself active and checks all its subgenres, then reports back through
        // onGenreChanged, so the count is updated.
        genreViews.forEach { it.activate() }

    }
}
