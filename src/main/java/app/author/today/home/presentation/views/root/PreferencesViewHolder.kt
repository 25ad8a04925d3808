package app.author.today.home.presentation.views.root

import android.animation.ValueAnimator
import android.view.View
import androidx.core.view.isVisible
import app.author.today.home.R
import app.author.today.home.databinding.ViewPreferencesItemBinding
import app.author.today.home_api.data.HomeItem
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView

/**
 * One animator shared at file level, not per holder; null until assigned.
 */
private var animator: ValueAnimator? = null

/**
 * The favourite genres row: chips of the genres (selected ones are the favourites, hidden ones are
 * locked), the switch between the user's preferences and the whole site, and the way to settings.
 */
class PreferencesViewHolder(
    itemView: View,
    private val toPreferencesSettingsHandler: () -> Unit,
    private val onPreferencesChanged: (selected: Set<Int>, ignored: Set<Int>) -> Unit,
    private val onExpandClick: (Boolean) -> Unit,
    private val onResetClick: () -> Unit,
    private val onSwitchToggle: (isChecked: Boolean) -> Unit,
) : HomeAdapter.ViewHolder(itemView) {

    private val binding = ViewPreferencesItemBinding.bind(itemView)

    fun bindPreferences(item: HomeItem.PreferencesToggle, selection: Pair<Set<Int>, Set<Int>>?) = with(binding) {
        // A selection made on screen wins over the one the item was built with
        val (selected, ignored) = selection ?: (item.selected to item.excluded)
        genres.onGenresSelected = null
        if (genres.expandState == null) {
            genres.expandState = if (item.initialExpandState) {
                SelectedGenresView.ExpandState.Expanded
            } else {
                SelectedGenresView.ExpandState.Collapsed
            }
        }
        genres.lockedGenres = ignored
        genres.genres = item.genres.map { it.withSelected(selected) }
        genres.onGenresSelected = { onPreferencesChanged(it, ignored) }
        genres.onUnlockGenres = { unlocked -> onPreferencesChanged(selected, ignored - unlocked) }
        genres.onExpandClick = onExpandClick
        genres.onResetClick = onResetClick
        genres.onSettingsClick = toPreferencesSettingsHandler

        // With default settings there is nothing of the user's to apply
        button.isVisible = !item.currentSettingsAreDefault
        button.setText(if (item.usePreferences) R.string.home_use_preferences_off else R.string.home_use_preferences_on)
        button.setOnClickListener { onSwitchToggle(!item.usePreferences) }
        secondaryButton.setText(R.string.home_preferences_settings)
        secondaryButton.setOnClickListener { toPreferencesSettingsHandler() }
    }

    private fun SelectedGenresView.Genre.withSelected(selected: Set<Int>): SelectedGenresView.Genre = when (this) {
        is SelectedGenresView.Genre.Single -> copy(selected = id in selected)
        is SelectedGenresView.Genre.Multiple -> copy(
            selected = id in selected,
            subGenres = subGenres.map { it.copy(selected = it.id in selected) }
        )
        is SelectedGenresView.Genre.Subgenre -> copy(selected = id in selected)
    }
}
