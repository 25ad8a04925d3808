/*
 * Shows the active search filters as a row of chips, next to a filters button whose label carries
 * a count. Assigning filterPanelState drives everything: its setter calls render, which empties
 * the chip group and, for OnFilters, rebuilds the chips in a fixed order: sort order, selected
 * genre, ignored genres, typed filters, then loaded enum filters. Clicks on the filters button are
 * forwarded through onFilterButtonClicked. The close button toggles the expandable area and
 * rotates its own arrow.
 */
package app.author.today.search_catalogue_screen_impl.presentation.view.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import app.author.today.core_shared_entities.entity.enums.EnumEntityWithValueAndMobileTitle
import app.author.today.core_shared_entities.entity.enums.SortOrderEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.FilterValue
import app.author.today.firebase_analytics_api.view_events.screenAnalyticsProvider
import app.author.today.search_catalogue_screen_impl.R
import app.author.today.search_catalogue_screen_impl.databinding.WidgetFilterPanelBinding

import com.google.android.material.chip.Chip

class FilterPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Invoked from onFilterButtonClick; while null, clicks on the filters button do nothing.
     */
    var onFilterButtonClicked: (() -> Unit)? = null
    var onFilterClicked: (() -> Unit)? = null

    /**
     * Each assignment re-renders fully, even when the same state is assigned again.
     */
    var filterPanelState: FilterState = FilterState.NoData
        set(value) {
            field = value
            render(value)
            invalidate()
        }

    /**
     * attachToRoot is true, so the inflated views become children of this RelativeLayout.
     */
    private val binding = WidgetFilterPanelBinding.inflate(
        LayoutInflater.from(context), this, true,
    )

    private fun render(state: FilterState) {
        // Chips are cleared first in both branches, so repeated renders replace chips instead of
        // piling them up.
        when (state) {
            FilterState.NoData -> clearChips()
            is FilterState.OnFilters -> {
                clearChips()
                // The listener is registered again on every render; setOnClickListener keeps only
                // the latest one.
                setupExpandToggle()
                setupFiltersButton(state)
                setupSorting(state.sorting)
                setupGenres(state.selectedGenre, state.ignoredGenres)
                setupFilters(state.filters, state.loadedEnumsFilters)
                // When a new state arrives while the area is expanded, the toggle collapses it and
                // the arrow returns to 0°.
                if (binding.expandable.isExpanded) updateExpandedState()
            }
        }
    }

    private fun clearChips() {
        binding.chipGroup.removeAllViews()
    }

    private fun setupSorting(sorting: SortOrderEntity) {
        addChip(sorting.mobileTitle, tag = SORT_ORDER_TAG)
    }

    private fun setupGenres(selected: CommonGenreItem, ignored: List<CommonGenreItem>) {
        addGenreChip(selected)
        addIgnoredGenresChip(ignored)
    }

    private fun setupFilters(
        filters: Map<FilterType, FilterValue>,
        loadedEnumsFilters: Map<String, EnumEntityWithValueAndMobileTitle>,
    ) {
        addFilterChips(filters)
        addLoadedEnumChips(loadedEnumsFilters)
    }

    private fun setupFiltersButton(state: FilterState.OnFilters) {
        // setOnClick is resolved on the object returned by screenAnalyticsProvider().invoke(); the
        // click then reaches onFilterButtonClick.
        with(screenAnalyticsProvider().invoke()) {
            binding.buttonFilters.setOnClick { view -> onFilterButtonClick(view) }
        }
        setFilterCountText(countActiveFilters(state))
    }

    private fun setupExpandToggle() {
        binding.closeButton.setOnClickListener(::onExpandToggleClick)
    }

    private fun onExpandToggleClick(view: View) {
        updateExpandedState()
    }

    private fun onFilterButtonClick(view: View) {
        onFilterButtonClicked?.invoke()
    }

    /**
     * The icon direction is chosen from the state before toggle(). Example: collapsed (0) gives
     * isOpened true, so the arrow turns to 180° while the area expands.
     */
    private fun updateExpandedState() {
        binding.expandable.run {
            // states 0 and 1 are collapsed and collapsing
            setIsOpenedIcon(state == 0 || state == 1)
            toggle()
        }
    }

    /**
     * Each typed filter counts once, and all ignored genres together count once; sorting and
     * loaded enum filters are not counted. Example: 2 filters and 3 ignored genres give 3.
     */
    private fun countActiveFilters(state: FilterState.OnFilters) =
        state.filters.size + (if (state.ignoredGenres.isNotEmpty()) 1 else 0)

    /**
     * The chip is tagged with the genre code and disabled, so it only displays the selection.
     */
    private fun addGenreChip(selectedGenre: CommonGenreItem) {
        addChip(
            "${context.getString(R.string.selected_genre_title)} ${selectedGenre.name}",
            tag = selectedGenre.code,
            isClickable = false,
        )
    }

    /**
     * A single disabled chip summarises all ignored genres by their number; no chip is added when
     * the list is empty.
     */
    private fun addIgnoredGenresChip(ignoredGenres: List<CommonGenreItem>) {
        if (ignoredGenres.isNotEmpty())
            addChip(
                "${context.getString(R.string.ignored_genres_title)} ${ignoredGenres.size}",
                tag = EMPTY_TAG,
                isClickable = false,
            )
    }

    /**
     * Text is "filter name: value name", and the tag is the FilterType constant's name.
     */
    private fun addFilterChips(filters: Map<FilterType, FilterValue>) {
        filters.forEach { (type, value) ->
            addChip(
                "${context.getString(type.filterNameResId)}: ${context.getString(value.nameResId)}",
                type.name,
                isClickable = true,
            )
        }
    }

    private fun addLoadedEnumChips(filters: Map<String, EnumEntityWithValueAndMobileTitle>) {
        // Each map key serves as both the chip's label prefix and its tag.
        filters.forEach { (tag, value) -> addChip("$tag: ${value.mobileTitle}", tag = tag, isClickable = true) }
    }

    private fun addChip(
        chipTitle: String,
        tag: String,
        isClickable: Boolean = false,
        onTouchAction: ((String) -> Unit)? = null,
    ) {
        // isEnabled mirrors isClickable, so chips marked non-clickable are disabled. A click
        // passes the tag to onTouchAction when one was given.
        val chip = Chip(context, null, R.attr.filterChipStyle).apply {
            text = chipTitle
            setTag(tag)
            isEnabled = isClickable
            setOnClickListener { v -> notifyChipClicked(onTouchAction, tag, v) }
        }
        binding.chipGroup.addView(chip)
    }

    private fun notifyChipClicked(function: ((String) -> Unit)?, tag: String, v: View) {
        function?.invoke(tag)
    }

    private fun setFilterCountText(filtersCount: Int) {
        with(binding.buttonFilters) {
            // A count above zero uses the formatted title with the number as a string; zero falls
            // back to the plain title.
            text = if (filtersCount > 0) {
                context.getString(R.string.filters_title_with_count, filtersCount.toString())
            } else {
                context.getString(R.string.filters_title)
            }
        }
    }

    private fun setIsOpenedIcon(isOpened: Boolean) {
        if (isOpened) setArrowRotation(180f) else setArrowRotation(0f)
    }

    private fun setArrowRotation(degree: Float) {
        animateArrow(degree)
    }

    private fun animateArrow(degree: Float) {
        // With a single value, ofFloat animates from the button's current rotation to degree, over
        // 300 ms.
        ObjectAnimator.ofFloat(
            binding.closeButton,
            "rotation",
            degree,
        ).run {
            duration = 300L
            start()
        }
    }

    sealed class FilterState {
        object NoData : FilterState()
        /**
         * Holds everything render needs to build the chips and the button count.
         */
        class OnFilters(
            val filters: Map<FilterType, FilterValue>,
            val loadedEnumsFilters: Map<String, EnumEntityWithValueAndMobileTitle>,
            val sorting: SortOrderEntity,
            val selectedGenre: CommonGenreItem,
            val ignoredGenres: List<CommonGenreItem>,
        ) : FilterState()
    }

    companion object {

        /**
         * Tags the sorting chip, which is always the first chip added in render.
         */
        private const val SORT_ORDER_TAG = "SORT_ORDER"
        private const val EMPTY_TAG = ""
    }
}
