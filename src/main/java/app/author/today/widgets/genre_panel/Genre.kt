/*
 * Drives one genre row: a title, an on/off switch, and an expandable list of Subgenre rows with a
 * checked-count label and an arrow. bind stores the change listener, then bindViewModel builds the
 * subgenre rows and sets colors, expansion, count and switch state from the model. Switch toggles,
 * subgenre checks, expand toggles and activate each update genreViewModel and pass it to
 * genreChangeListener. Turning a genre off checks every subgenre and disables their switches, and
 * setSwitchEnabled lets the parent lock only the active genres.
 */
package app.author.today.widgets.genre_panel

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.author.today.widgets.genre_panel.view_entities.GenreViewModel
import app.author.today.widgets.genre_panel.view_entities.SubgenreViewModel
import common.ui.core.res.AttrRes
import common.ui.core.res.LayoutRes
import common.ui.core.res.StringRes
import common.ui.core.util.extensions.getColorFromAttribute
import kotlinx.android.synthetic.main.view_genre_panel_genre.view.*

class Genre @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 1
) : LinearLayout(context, attrs, defStyleAttr) {

    // Receives the whole updated model after each change; when it is null, changes stay local to
    // this row.
    private var genreChangeListener: ((GenreViewModel) -> Unit)? = null
    // setActive, toggleExpanded and activate replace this with copies, while onSubgenreChecked
    // changes its subgenre entries in place.
    private lateinit var genreViewModel: GenreViewModel
    // Follows the order of the model's subgenres, so selectAllSubgenres and setSubgenresState
    // reach every row.
    private val subgenreViews: MutableList<Subgenre> = mutableListOf()

    private fun addSubgenres(viewModels: List<SubgenreViewModel>) {
        viewModels.forEach { viewModel ->
            val view = LayoutInflater.from(context)
                .inflate(LayoutRes.view_genre_panel_subgenre, subgenreContainer, false) as Subgenre
            view.bind(viewModel, ::onSubgenreChecked)
            subgenreViews.add(view)
            subgenreContainer.addView(view)
        }
    }

    private fun updateSubgenreCount(subgenres: List<SubgenreViewModel>) {
        val subgenreSize = subgenres.size
        if (subgenreSize > 0) {
            val activeSubgenres = subgenres.filter { subgenre -> subgenre.isChecked }
            // Example: 5 subgenres with 2 checked are formatted as genre_panel_count with 2 and 5.
            // An empty list only hides the label and the arrow and leaves the old text in place.
            subgenreCount.text =
                context.getString(StringRes.genre_panel_count, activeSubgenres.size, subgenreSize)
            setArrowVisible(true)
        } else {
            setArrowVisible(false)
        }
    }

    private fun applyActiveColors() {
        val color = context.getColorFromAttribute(AttrRes.v2_colorTextPrimary)
        genreTitle.setTextColor(color)
        subgenreCount.setTextColor(color)
    }

    private fun applyInactiveColors() {
        val color = context.getColorFromAttribute(AttrRes.v2_colorTextSecondary)
        genreTitle.setTextColor(color)
        subgenreCount.setTextColor(color)
    }

    private fun selectAllSubgenres() {
        subgenreViews.forEach { it.setSubgenreChecked(true) }
    }


    private fun setActive(isActive: Boolean) {
        // The copy is sent to the listener before the colors and subgenre rows change, so the
        // parent recounts with the new active flag.
        genreViewModel = genreViewModel.copy(isActive = isActive)
        genreChangeListener?.invoke(genreViewModel)
        setIsActive(isActive)

        if (!isActive) {
            // An inactive genre has all its subgenres checked and their switches disabled, so they
            // can't be edited until the genre is turned back on.
            selectAllSubgenres()
            setSubgenresState(enable = false, checkIfIsOnlyActiveGenre = false)
        } else{
            setSubgenresState(enable = true, checkIfIsOnlyActiveGenre = false)
        }

    }

    private fun setSubgenresState(enable: Boolean, checkIfIsOnlyActiveGenre: Boolean) {
        subgenreViews.forEach { it.setSwitchEnabled(enable, checkIfIsOnlyActiveGenre) }
    }

    private fun onSubgenreChecked(subgenreId: Int, isChecked: Boolean) {
        // The result of map is not kept: the matching subgenre's isChecked is changed in place,
        // and an unknown id changes nothing.
        genreViewModel.subgenres.map { subgenre ->
            if (subgenre.id == subgenreId) {
                subgenre.isChecked = isChecked
            }
        }

        updateSubgenreCount(genreViewModel.subgenres)
        // Sends the same genreViewModel instance, which now holds the changed subgenre.
        genreChangeListener?.invoke(genreViewModel)
    }

    private fun animateArrow(angle: Float) {
        val animScrollToTop =
            ObjectAnimator.ofFloat(iconOpenClosePointer, "rotation", angle)
        val currentRotation = iconOpenClosePointer.rotation
        animScrollToTop.duration = 200
        animScrollToTop.start()
    }

    private fun rotateArrow(angle: Float, animate: Boolean) {
        if (animate) animateArrow(angle)
        else iconOpenClosePointer.rotation = angle
    }

    private fun setArrowExpanded(isExpanded: Boolean, animate: Boolean) {
        // Expanded gives -90 degrees and collapsed gives 0; with animate set, the turn takes 200
        // ms.
        val degree = if (isExpanded) -90f else 0f
        rotateArrow(degree, animate)
    }

    private fun bindListeners() {
        genreTitleRoot.setOnClickListener { toggleExpanded() }
        genreSwitch.setOnCheckedChangeListener { _, isChecked -> setActive(isChecked) }
    }

    private fun setArrowVisible(isVisible: Boolean) {
        iconOpenClosePointer.isVisible = isVisible
        subgenreCount.isVisible = isVisible
    }

    private fun setIsActive(isActive: Boolean) {
        if (isActive) applyActiveColors()
        else applyInactiveColors()
    }

    private fun toggleExpanded() {
        val isEmpty = genreViewModel.subgenres.isEmpty()
        // A genre with no subgenres ignores clicks on its title.
        if (!isEmpty) {
            // Takes the opposite of what extendableView currently shows, not of
            // genreViewModel.isExpanded.
            val isExpanded = !extendableView.isExpanded
            genreViewModel = genreViewModel.copy(isExpanded = isExpanded)
            genreChangeListener?.invoke(genreViewModel)
            extendableView.setExpanded(isExpanded, true)
            setArrowExpanded(isExpanded, true)
        }
    }

    private fun bindViewModel(viewModel: GenreViewModel) {
        genreViewModel = viewModel
        addSubgenres(viewModel.subgenres)
        // Expansion needs both subgenres and the stored flag; with no subgenres the arrow is
        // hidden by updateSubgenreCount, even though setArrowExpanded below uses the flag alone.
        val isExpanded = viewModel.subgenres.isNotEmpty() && viewModel.isExpanded
        extendableView.setExpanded(isExpanded, false)
        // Set before bindListeners runs, so on the first bind this assignment does not reach
        // setActive or the change listener.
        genreSwitch.isChecked = genreViewModel.isActive

        if (!genreViewModel.isActive) {
            selectAllSubgenres()
            setSubgenresState(enable = false, checkIfIsOnlyActiveGenre = false)
        }
        genreTitle.text = genreViewModel.title

        setIsActive(viewModel.isActive)
        updateSubgenreCount(viewModel.subgenres)
        setArrowExpanded(viewModel.isExpanded, false)
        // Listeners attach last, after all initial state is applied.
        bindListeners()
    }

    fun bind(
        genreViewModel: GenreViewModel,
        genreChangeListener: ((GenreViewModel) -> Unit)?,
        genreOpenListener: ((Int, Int) -> Unit)?
    ) {
        this.genreChangeListener = genreChangeListener
        bindViewModel(genreViewModel)
    }

    fun activate() {
        genreViewModel = genreViewModel.copy(isActive = true)
        // The switch listener from bindListeners is already attached, so if the switch was off
        // this also runs setActive(true), which sends its own update before the one below.
        genreSwitch.isChecked = true
        subgenreViews.forEach { it.setSubgenreChecked(true) }
        genreChangeListener?.invoke(genreViewModel)
    }

    fun setSwitchEnabled(isEnabled: Boolean) {
        // Inactive genres keep their switch state, so only active ones are locked when the parent
        // passes false.
        if (genreViewModel.isActive) {
            genreSwitch.isEnabled = isEnabled
            // Disabling passes checkIfIsOnlyActiveGenre as true to each subgenre, and enabling
            // passes false.
            setSubgenresState(isEnabled, !isEnabled)
        }
    }
}
