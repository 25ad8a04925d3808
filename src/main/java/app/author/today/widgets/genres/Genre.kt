/*
 * Renders one genre row with its subgenre switches and keeps its GenreViewModel in step with them.
 * A subgenre toggle flips isActive on the matching SubgenreViewModel in place, refreshes the
 * checked-of-total label and sends the same model object to onChanged. setGenreEnabled enables or
 * disables the genre switch and its subgenres, but only while the genre itself is active. Both
 * view bindings are lazy, so children are looked up on first use.
 */
package app.author.today.widgets.genres

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.widgets.R
import app.author.today.widgets.databinding.IncludeGenreTitleBinding
import app.author.today.widgets.databinding.ViewGenrePanelGenreBinding
import app.author.today.widgets.genres.view_entities.GenreViewModel
import app.author.today.widgets.genres.view_entities.SubgenreViewModel

class Genre @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, style: Int = 1
) : LinearLayout(context, attrs, style) {

    private lateinit var genreViewModel: GenreViewModel
    private var subgenres = listOf<Subgenre>()
    private var onChanged: ((GenreViewModel) -> Unit)? = null

    private fun onSubgenreChecked(id: Int, isChecked: Boolean) {
        // Every subgenre with the matching id is updated, and no copy is made: onChanged receives
        // the model this view holds.
        genreViewModel.subgenres.forEach {
            if (it.id == id) {
                it.isActive = isChecked
            }
        }
        updateSubgenreCount(genreViewModel.subgenres)
        onChanged?.invoke(genreViewModel)
    }

    private fun updateSubgenreCount(subgenres: List<SubgenreViewModel>) {
        val count = subgenres.count()
        // With no subgenres the count label and open/close pointer are hidden; otherwise
        // R.string.k gets the active count then the total, e.g. 2 and 5 when two of five are
        // active.
        if (count > 0) {

            val checkedCount = subgenres.filter { it.isActive }.count()
            genreTitleBinding.subgenreCount.text = context.getString(R.string.k, checkedCount, count)
            setTitleVisible(true)
        } else {
            setTitleVisible(false)
        }
    }

    private fun setTitleVisible(show: Boolean) {
        genreTitleBinding.run {
            iconOpenClosePointer.visibility = if (show) View.VISIBLE else View.GONE
            subgenreCount.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun setSubgenresEnabled(isEnabled: Boolean, onlyIsChecked: Boolean) {
        subgenres.forEach { it.setButtonEnabled(isEnabled, onlyIsChecked) }
    }

    /**
     * bind(this) looks up children of this view, so it must not be touched before those children
     * exist.
     */
    private val genrePanelGenreBinding by lazy { ViewGenrePanelGenreBinding.bind(this) }
    private val genreTitleBinding: IncludeGenreTitleBinding by lazy { genrePanelGenreBinding.includeGenrePanelTitle }

    private fun setIsActive(isActive: Boolean) {
        // Chooses which of the two theme colours both the title and the subgenre count get.
        if (isActive) applyActiveColors() else applyInactiveColors()
    }

    fun setGenreEnabled(isEnabled: Boolean) {
        // An inactive genre is left untouched; disabling passes onlyIsChecked = true to each
        // Subgenre, and enabling passes false.
        if (genreViewModel.isActive) {
            genreTitleBinding.switchView.isEnabled = isEnabled
            setSubgenresEnabled(isEnabled, !isEnabled)
        }
    }

    private fun applyActiveColors() {
        genreTitleBinding.run {
            val color = context.getColorFromAttr(R.attr.p)
            title.setTextColor(color)
            subgenreCount.setTextColor(color)
        }
    }

    private fun applyInactiveColors() {
        genreTitleBinding.run {
            val colorSecondary = context.getColorFromAttr(R.attr.q)
            title.setTextColor(colorSecondary)
            subgenreCount.setTextColor(colorSecondary)
        }
    }
}
