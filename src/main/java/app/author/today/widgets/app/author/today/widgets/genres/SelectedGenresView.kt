/*
 * A collapsible Android block that shows a user's genres as chips, lets the user toggle single
 * genres or edit a parent genre's subgenres in a dialog, and reports the selected ids through
 * callbacks. Assigning genres sorts the list and either rebuilds every chip or, when ids keep the
 * same order, updates chips in place. Chip and dialog clicks flow into updateSelection, which
 * rewrites the list, re-renders through the genres setter and emits the flat id set. Height
 * switching has two parts. measureHeights runs on width changes and after each animation, and
 * precomputes expanded, half and collapsed heights. An expandState change then animates the root
 * height between those values.
 */
package app.author.today.widgets.app.author.today.widgets.genres

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.author.today.core.extensions.getDrawableCompat
import app.author.today.widgets.R
import app.author.today.widgets.app.author.today.widgets.genres.util.GenreIconProvider
import app.author.today.widgets.databinding.ViewSelectedGenreChipBinding
import app.author.today.widgets.databinding.ViewSelectedGenresBinding
import app.author.today.widgets.databinding.ViewSelectedSubgenreCheckboxBinding
import app.author.today.widgets.databinding.ViewSelectedSubgenresBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

class SelectedGenresView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate attaches the layout's views directly under this LinearLayoutCompat
     * rather than adding one extra wrapper.
     */
    private val binding = ViewSelectedGenresBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Chip group height capped at four chip rows, used by the Half state. Like the three heights
     * below, it stays 0 until measureHeights runs with a nonzero width.
     */
    private var chipsGroupHeight = 0
    /**
     * Root height with the chip group at wrap content, which shows every row.
     */
    private var expandedHeight = 0
    /**
     * Root height with the chip group fixed at chipsGroupHeight. It equals expandedHeight when all
     * chips fit in four rows.
     */
    private var halfHeight = 0
    /**
     * Root height with the chip group and bottom group gone.
     */
    private var collapsedHeight = 0

    /**
     * Body text of both unlock confirmation dialogs: the dialogMessage attribute if set, otherwise
     * a string resource.
     */
    private val dialogMessage: String

    /**
     * Массив жанров пользователя в актуальном состоянии
     */
    var genres: List<Genre>? = null
        set(value) {
            // Null only clears the field, so chips already rendered stay on screen.
            if (value == null) {
                field = null
            } else {
                // The previous value is the already sorted list. The first non-null assignment has
                // no old list, so it always takes the full rebuild path.
                val oldGenres = field
                val sortedGenres = sortedGenres(value)
                // sameGenres compares ids and positions only. A selection change that keeps every
                // genre in place updates the chips in place, while a change that moves a genre
                // forces a rebuild.
                if (oldGenres != null && oldGenres.sameGenres(sortedGenres)) {
                    renderGenres(sortedGenres, true)
                } else {
                    renderGenres(sortedGenres, false)
                }
                // The sorted list is stored, so later sameGenres calls compare sorted against
                // sorted.
                field = sortedGenres
            }
        }

    /**
     * Заблокированные жанры - то, что выделено, но не активно, и потому нельзя изменить (по клику откроется диалог "ля активации")
     * */
    var lockedGenres: Set<Int> = emptySet()
        set(value) {
            // Stored before re-assigning genres because sortedGenres and renderGenres both read
            // lockedGenres. The re-assignment moves newly locked unchecked genres to the end and
            // refreshes chip alpha.
            field = value
            genres = genres?.let { sortedGenres(it) }
        }

    /**
     * Receives the ids of selected single genres, selected subgenres, and each selected parent
     * genre, as built at the end of updateSelection.
     */
    var onGenresSelected: ((Set<Int>) -> Unit)? = null

    /**
     * Вызывается в начале анимации, в аргументе - true, если после анимации список жанров будет развёрнутым
     * */
    var onExpandClick: ((Boolean) -> Unit)? = null

    var onResetClick: (() -> Unit)? = null

    var onSettingsClick: (() -> Unit)? = null

    /**
     * Called with a single id each time the user confirms an unlock in one of the dialogs.
     */
    var onUnlockGenres: ((Set<Int>) -> Unit)? = null

    /**
     * A transition animates only when both the old and new values are non-null and differ. Leaving
     * null, or setting null, just stores the value, and the layout follows on the next
     * measureHeights.
     */
    var expandState: ExpandState? = null
        set(value) {
            val old = field
            if (old != value) {
                if (old != null && value != null) {
                    animateState(old, value)
                }
            }
            field = value
        }

    /**
     * Kept so that a new transition cancels the one still running before it starts.
     */
    private var animatorSet: AnimatorSet? = null

    init {
        orientation = VERTICAL
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.K2,
            defStyleAttr,
            0
        )
        typedArray.getString(R.styleable.K2_subtitle)?.let {
            binding.subtitle.text = it
        }
        typedArray.getString(R.styleable.K2_title)?.let {
            binding.title.text = it
        }
        // Must be assigned in init because the property is a non-null val.
        dialogMessage = typedArray.getString(R.styleable.K2_dialogMessage)
            ?: context.getString(R.string.y)
        // Defaults to visible. The AlwaysExpanded branch of setVisibilityAndSizesByState hides the
        // icon regardless of this attribute.
        val isSettingsVisible = typedArray.getBoolean(R.styleable.K2_settingsVisible, true)
        binding.settingsIcon.isGone = !isSettingsVisible
        // The collapsible attribute defaults to true, which gives a null state, so the block is
        // collapsible. False pins it to AlwaysExpanded, and that state ignores the expand clicks.
        expandState = if (typedArray.getBoolean(
                R.styleable.K2_collapsible,
                true
            )
        ) null else ExpandState.AlwaysExpanded
        // Recycled only after every attribute has been read.
        typedArray.recycle()

        binding.moreGenres.setOnClickListener { onMoreGenresClick() }
        binding.footerSubtitle.setOnClickListener { onClearGenresClick() }

        binding.settingsIcon.setOnClickListener { onSettingsClick?.invoke() }

        binding.favouriteGenresTouchableArea.setOnClickListener { onFavouriteAreaClick() }

        //Disable layout transition
        val transition = LayoutTransition()
        // A new LayoutTransition enables the change animations by default. Only the appear and
        // disappear animations are turned off, so neighbouring chips still slide when a chip is
        // removed and re-added during reordering.
        transition.disableTransitionType(LayoutTransition.APPEARING)
        transition.disableTransitionType(LayoutTransition.DISAPPEARING)
        binding.genresChipsGroup.layoutTransition = transition
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Chip wrapping depends on width, so heights are re-measured only when the width changes
        // to a nonzero value. Height-only changes, such as each frame of a height animation, skip
        // it.
        if (oldw != w && w != 0) {
            measureHeights(w)
        }
    }

    private fun onFavouriteAreaClick() {
        // A block built with collapsible set to false ignores header taps.
        if (expandState == ExpandState.AlwaysExpanded) return

        // Collapsed opens to Half. Any other value, including null, goes to Collapsed. The
        // callback fires before the assignment, so it runs before the animation starts.
        var newExpandState = if (expandState == ExpandState.Collapsed) {
            onExpandClick?.invoke(true)
            ExpandState.Half
        } else {
            onExpandClick?.invoke(false)
            ExpandState.Collapsed
        }

        expandState = newExpandState
    }

    private fun onMoreGenresClick() {
        // Half goes to Expanded, and anything else goes to Half. A tap from Collapsed therefore
        // opens only to Half first.
        expandState = if (expandState == ExpandState.Half) {
            ExpandState.Expanded
        } else {
            ExpandState.Half
        }
    }

    private fun onClearGenresClick() {
        // The confirmation appears only if some genre is checked, counting partly selected
        // parents. Confirming only invokes onResetClick, so the view changes nothing until the
        // host assigns new genres.
        genres?.indexOfFirst { isChecked(it) }
            ?.takeIf { it != -1 }
            ?.let {
                MaterialAlertDialogBuilder(context)
                    .setTitle(context.getString(R.string.n))
                    .setMessage(context.getString(R.string.l))
                    .setPositiveButton(context.getString(R.string.o)) { _, _ -> onResetClick?.invoke() }
                    .setNegativeButton(context.getString(R.string.m), null)
                    .show()
            }
    }

    /**
     * Forces the chip group and bottom group visible and measures the root three times, with an
     * exact width and unbounded height. Each pass feeds one cached height. The final state's
     * visibility and sizes are then restored through setVisibilityAndSizesByState. With a null
     * expandState the views are left gone, and null is returned.
     */
    private fun measureHeights(w: Int): Boolean? {
        val chipGroup = binding.genresChipsGroup

        //Измерение высоты контейнера chipGroup
        chipGroup.isVisible = true
        binding.bottomGroup.isVisible = true
        binding.favouriteGenresTouchableArea.setPadding(
            binding.favouriteGenresTouchableArea.paddingLeft,
            binding.favouriteGenresTouchableArea.paddingTop,
            binding.favouriteGenresTouchableArea.paddingRight,
            0
        )

        chipGroup.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
            height = LayoutParams.WRAP_CONTENT
        }
        // First pass with the chip group at wrap content gives the full expanded height.
        binding.root.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        expandedHeight = binding.root.measuredHeight
        // A four-row budget built from the first chip's height measured in the pass above. For
        // example, 32px chips with 8px spacing give 4*32 + 3*8 = 152, and 8px top and bottom
        // padding brings it to 168. An empty group gives just the padding.
        chipsGroupHeight =
            (chipGroup.children.firstOrNull()?.measuredHeight ?: 0) * 4 +
                chipGroup.chipSpacingVertical * 3
        chipsGroupHeight += chipGroup.paddingTop + chipGroup.paddingBottom
        // AT_MOST lets a group with fewer than four rows report its real, smaller height instead
        // of the whole budget.
        chipGroup.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(chipsGroupHeight, MeasureSpec.AT_MOST)
        )
        chipsGroupHeight = chipGroup.measuredHeight


        chipGroup.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
            height = chipsGroupHeight
        }
        // Second pass with the chip group pinned, for the Half state.
        binding.root.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        halfHeight = binding.root.measuredHeight

        // The collapsed layout uses a bottom padding equal to the chip group's top padding,
        // matching the Collapsed branch of setVisibilityAndSizesByState.
        binding.favouriteGenresTouchableArea.setPadding(
            binding.favouriteGenresTouchableArea.paddingLeft,
            binding.favouriteGenresTouchableArea.paddingTop,
            binding.favouriteGenresTouchableArea.paddingRight,
            chipGroup.paddingTop
        )

        chipGroup.isGone = true
        binding.bottomGroup.isGone = true
        binding.root.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        collapsedHeight = binding.root.measuredHeight
        // Padding is reset before the state is applied. Each branch below sets it again anyway.
        binding.favouriteGenresTouchableArea.setPadding(
            binding.favouriteGenresTouchableArea.paddingLeft,
            binding.favouriteGenresTouchableArea.paddingTop,
            binding.favouriteGenresTouchableArea.paddingRight,
            0
        )
        return expandState?.let { setVisibilityAndSizesByState(it) }
    }

    private fun onGenreChipClick(chip: Chip, genre: Genre) {
        when (genre) {
            is Genre.Multiple -> {
                initSubgenresDialog(genre).show()
            }

            is Genre.Single -> {
                // isAllSelected with this id asks whether checking it would leave every genre
                // selected. For example, with Single 1 selected and Single 2 not, tapping 2 gives
                // true and shows the snackbar instead.
                if (!genre.selected && isAllSelected(setOf(genre.id))) {
                    showGenresLimitSnackbar()
                } else {
                    //Отметка локированного чипа до разблокировки
                    if (genre.id in lockedGenres && !genre.selected) {
                        buildChipConfirmDialog(chip, genre).show()

                    } else {
                        // Chips are kept non-checkable so a tap doesn't toggle them by itself.
                        // Checkable is raised only around the programmatic change.
                        chip.isCheckable = true
                        chip.isChecked = !genre.selected
                        chip.isCheckable = false
                        // A Single genre has no subgenres, so an empty set is passed.
                        updateSelection(genre.id, chip.isChecked, emptySet())
                    }
                }
            }
            else -> {}
        }
    }

    private fun setVisibilityAndSizesByState(expandState: ExpandState): Boolean {
        binding.run {
            // When every chip fits in four rows, Half and Expanded have the same height, and the
            // more-genres control is hidden while still keeping its space.
            moreGenres.isInvisible = expandedHeight == halfHeight
            // Reads the property, not the parameter. The two match when this is called from
            // measureHeights.
            footerTitle.text = if (this@SelectedGenresView.expandState == ExpandState.Expanded) {
                context.getString(R.string.p)
            } else {
                context.getString(R.string.q)
            }
            when (expandState) {
                ExpandState.Expanded -> {
                    // Arrow rule shared with createArrowAnimator: the header arrow is at 180 in
                    // Half and Expanded, and the more-genres arrow is at 180 only in Expanded.
                    expandArrowIcon.rotation = 180f
                    moreGenresArrowIcon.rotation = 180f
                    favouriteGenresTouchableArea.setPadding(
                        favouriteGenresTouchableArea.paddingLeft,
                        favouriteGenresTouchableArea.paddingTop,
                        favouriteGenresTouchableArea.paddingRight,
                        0
                    )
                    genresChipsGroup.isVisible = true
                    bottomGroup.isVisible = true
                    genresChipsGroup.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                        height = LayoutParams.WRAP_CONTENT
                    }
                    root.updateLayoutParams { height = LayoutParams.WRAP_CONTENT }
                }

                ExpandState.Collapsed -> {
                    expandArrowIcon.rotation = 0f
                    moreGenresArrowIcon.rotation = 0f
                    favouriteGenresTouchableArea.setPadding(
                        favouriteGenresTouchableArea.paddingLeft,
                        favouriteGenresTouchableArea.paddingTop,
                        favouriteGenresTouchableArea.paddingRight,
                        genresChipsGroup.paddingTop
                    )
                    genresChipsGroup.isGone = true
                    bottomGroup.isGone = true
                    // Collapsed and Half pin the root to a cached height, while Expanded and
                    // AlwaysExpanded use wrap content.
                    root.updateLayoutParams { height = collapsedHeight }
                }

                ExpandState.Half -> {
                    expandArrowIcon.rotation = 180f
                    moreGenresArrowIcon.rotation = 0f
                    genresChipsGroup.isVisible = true
                    favouriteGenresTouchableArea.setPadding(
                        favouriteGenresTouchableArea.paddingLeft,
                        favouriteGenresTouchableArea.paddingTop,
                        favouriteGenresTouchableArea.paddingRight,
                        0
                    )
                    bottomGroup.isVisible = true
                    genresChipsGroup.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                        height = chipsGroupHeight
                    }
                    root.updateLayoutParams { height = halfHeight }
                }
                ExpandState.AlwaysExpanded -> {
                    // AlwaysExpanded hides the header arrow, the more-genres control and the
                    // settings icon every time it is applied.
                    expandArrowIcon.isGone = true
                    moreGenres.isInvisible = true
                    settingsIcon.isGone = true
                    genresChipsGroup.isVisible = true
                    favouriteGenresTouchableArea.setPadding(
                        favouriteGenresTouchableArea.paddingLeft,
                        favouriteGenresTouchableArea.paddingTop,
                        favouriteGenresTouchableArea.paddingRight,
                        0
                    )
                    bottomGroup.isVisible = true
                    genresChipsGroup.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                        height = LayoutParams.WRAP_CONTENT
                    }
                    root.updateLayoutParams { height = LayoutParams.WRAP_CONTENT }
                }
            }
        }
        // Returns whether the layout request was queued on the root. Posting it makes the request
        // run after the current layout or animation callback.
        return binding.root.post { binding.root.requestLayout() }
    }

    private fun showGenresLimitSnackbar() {
        Snackbar.make(this, R.string.a, Snackbar.LENGTH_SHORT).show()
    }

    private fun isChecked(genre: Genre): Boolean {
        // A parent counts as checked when it or any of its subgenres is selected, so a partly
        // selected parent shows a checked chip.
        return genre.selected || (genre is Genre.Multiple && genre.subGenres.any { it.selected })
    }

    /**
     * Orders genres in three groups: checked, then unchecked and unlocked, then unchecked and
     * locked, each sorted by order. For example, A(order 3, checked), B(1, locked), C(2) and D(0,
     * checked) become D, A, C, B. A checked locked genre stays in the first group.
     */
    private fun sortedGenres(genres: List<Genre>) =
        genres.partition { isChecked(it) }.let { (selected, rest) ->
            rest.partition { it.id !in lockedGenres }
                .let { (active, locked) ->
                    selected.sortedBy { it.order } + (active.sortedBy { it.order } + locked.sortedBy { it.order })
                }
        }

    private fun renderGenres(genres: List<Genre>, isStateChangeOnly: Boolean) {
        val chipGroup = binding.genresChipsGroup

        if (isStateChangeOnly) {
            // In-place path. Chips are looked up by id, which relies on every chip having been
            // created by the full path below with its genre id as view id.
            genres.forEachIndexed { index, genre ->
                val chip = chipGroup.findViewById<Chip>(genre.id)

                // Update only changing properties
                chip.alpha = if (genre.id !in lockedGenres) 1f else 0.5f
                chip.isCheckable = true
                chip.isChecked = isChecked(genre)
                chip.isCheckable = false

                // Rebound on every render because the listener captures the genre object, whose
                // selected flag changes with each update.
                chip.bindClick(genre)
                // Reorder
                val chipIndex = chipGroup.indexOfChild(chip)
                // Moves a chip only when its position differs from its index in the sorted list.
                if (chipIndex != -1 && chipIndex != index) {
                    chipGroup.removeViewAt(chipIndex)
                    chipGroup.addView(chip, index)
                }
            }
        } else {
            chipGroup.removeAllViews()
            genres.forEach { genre ->
                val chip = ViewSelectedGenreChipBinding
                    .inflate(LayoutInflater.from(context), binding.genresChipsGroup, true).root

                chip.apply {
                    id = genre.id
                    text = genre.name
                    alpha = if (genre.id !in lockedGenres) 1f else 0.5f
                    chipIcon = GenreIconProvider.getIconRes(genre.id)?.let(context::getDrawableCompat)
                    isChecked = this@SelectedGenresView.isChecked(genre)
                    isCheckable = false
                }
                chip.bindClick(genre)
            }
        }

        // Extra data
        genres.mapNotNull {
            if (it is Genre.Multiple) {
                val hasUnselectable =
                    it.subGenres.any { subgenre -> !subgenre.selected && !(subgenre.id !in lockedGenres && it.selected) }
                val isAtLeastOneChecked = it.subGenres.any(Genre.Subgenre::selected)
                val hasLocked = it.subGenres.any { it.id in lockedGenres }
                if (it.selected && hasLocked || !it.selected && isAtLeastOneChecked || hasUnselectable && isAtLeastOneChecked) {
                    it.id to it.subGenres.count { subgenre -> subgenre.selected || it.selected && subgenre.id !in lockedGenres }
                        .toString()
                } else null
            } else null
        }.let { chipGroup.chipIdsWithCounters = it }
    }

    private fun Chip.bindClick(genre: Genre) {
        setOnClickListener {
            onGenreChipClick(this, genre)
        }
    }

    private fun updateSelection(
        parentGenreId: Int,
        isMainGenreSelected: Boolean,
        selectedSubgenres: Set<Int>
    ) {
        // Only the genre whose id matches is replaced. A parent's subgenre flags are rebuilt
        // wholesale from selectedSubgenres, so any subgenre missing from the set becomes
        // unselected. With no genres set, nothing happens.
        val updatedGenres = genres?.map {
            if (it.id == parentGenreId) {
                when (it) {
                    is Genre.Multiple -> {
                        it.copy(
                            selected = isMainGenreSelected,
                            subGenres = it.subGenres.map {
                                it.copy(selected = it.id in selectedSubgenres)
                            }
                        )
                    }

                    is Genre.Single -> {
                        it.copy(selected = isMainGenreSelected)
                    }

                    else -> it
                }
            } else it
        } ?: return
        // Assigning through the setter re-sorts and re-renders before listeners hear about the
        // change.
        genres = updatedGenres
        onGenresSelected?.invoke(
            updatedGenres.flatMap {
                when (it) {
                    is Genre.Multiple -> {
                        it.subGenres.filter(Genre.Subgenre::selected).map(Genre.Subgenre::id)
                            .let { ids -> if (it.selected) ids + it.id else ids }
                    }

                    is Genre.Single -> {
                        if (it.selected) listOf(it.id) else emptyList()
                    }

                    else -> emptyList()
                }
            }.toSet()
        )
    }

    /**
     * Subgenre is also a Genre, so it falls into the else branches of the when expressions over
     * Genre. Each toString prints only id, name, selection and subgenres.
     */
    sealed class Genre {
        abstract val id: Int
        abstract val order: Int
        abstract val name: String
        abstract val selected: Boolean

        data class Single(
            override val id: Int,
            override val order: Int,
            val code: String,
            override val name: String,
            override val selected: Boolean
        ) : Genre() {
            override fun toString() =
                "$id: $name - $selected;"
        }

        data class Multiple(
            override val id: Int,
            override val order: Int,
            val code: String,
            override val name: String,
            override val selected: Boolean,
            val subGenres: List<Subgenre>
        ) : Genre() {
            override fun toString() = "$id: $name - $selected, $subGenres;"
        }

        data class Subgenre(
            override val id: Int,
            override val order: Int,
            val code: String,
            override val name: String,
            override val selected: Boolean
        ) : Genre() {
            override fun toString() = "$id: $name - $selected;"
        }
    }

    /**
     * Data class over an expand state and a genre list. Its equality and toString are generated
     * from both private properties.
     */
    data class State(
        private val expandState: ExpandState,
        private val genres: List<Genre>
    )

    /**
     * AlwaysExpanded is set only from the collapsible attribute in init. Taps ignore it, and
     * transitions into or out of it animate neither content nor arrows.
     */
    enum class ExpandState {
        Expanded,
        Collapsed,
        Half,
        AlwaysExpanded
    }

    companion object

    /**
     * Position-by-position comparison of ids, including subgenre ids when both sides are parents.
     * Selection flags and names are ignored. A different size at either level means the lists
     * differ.
     */
    private fun List<Genre>.sameGenres(other: List<Genre>): Boolean {
        if (size != other.size) return false
        forEachIndexed { i, genre ->
            val otherGenre = other[i]
            if (genre.id != otherGenre.id) return false
            if (genre is Genre.Multiple && otherGenre is Genre.Multiple) {
                if (genre.subGenres.size != otherGenre.subGenres.size) return false
                genre.subGenres.forEachIndexed { i2, subgenre ->
                    if (subgenre.id != otherGenre.subGenres[i2].id) return false
                }
            }
        }
        return true
    }

    /**
     * The platform's medium animation time, in milliseconds.
     */
    private fun animationDuration() =
        context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()


    private fun createArrowAnimator(
        binding: ViewSelectedGenresBinding,
        old: ExpandState,
        new: ExpandState
    ): ValueAnimator? {
        // Each animation starts from the arrow's current rotation, so a transition that interrupts
        // another continues from wherever the arrow is. Pairs not listed, such as any pair
        // involving AlwaysExpanded, yield no animator.
        return when (old to new) {
            ExpandState.Collapsed to ExpandState.Half -> {
                createRotationAnimator(binding.expandArrowIcon, binding.expandArrowIcon.rotation, 180f)
            }
            ExpandState.Collapsed to ExpandState.Expanded -> {
                createRotationAnimator(binding.expandArrowIcon, binding.expandArrowIcon.rotation, 180f)
            }
            ExpandState.Half to ExpandState.Collapsed -> {
                createRotationAnimator(binding.expandArrowIcon, binding.expandArrowIcon.rotation, 0f)
            }
            ExpandState.Half to ExpandState.Expanded -> {
                createRotationAnimator(binding.moreGenresArrowIcon, binding.moreGenresArrowIcon.rotation, 180f)
            }
            ExpandState.Expanded to ExpandState.Half -> {
                createRotationAnimator(binding.moreGenresArrowIcon, binding.moreGenresArrowIcon.rotation, 0f)
            }
            ExpandState.Expanded to ExpandState.Collapsed -> {
                createRotationAnimator(binding.expandArrowIcon, binding.expandArrowIcon.rotation, 0f)
            }
            else -> null
        }
    }

    private fun animateState(old: ExpandState, new: ExpandState) {
        animatorSet?.cancel()
        animatorSet = AnimatorSet().apply {
            // listOfNotNull drops a missing content or arrow animator. The duration set on the
            // AnimatorSet applies to every child it plays.
            playTogether(
                listOfNotNull(
                    createContentAnimator(binding, new),
                    createArrowAnimator(binding, old, new)
                )
            )
            duration = animationDuration()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Re-measures at the current width once the height animation finishes. This
                    // caches fresh heights and applies the final visibility, padding and fixed
                    // sizes for the stored state.
                    measureHeights(width)
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
        animatorSet?.start()
    }

    /**
     * True when every genre would be selected, given the ids in newSelectedGenres on top of the
     * current flags. A parent also needs each locked subgenre to be in the set. An unselected
     * parent outside the set returns false from the whole function, and a null list gives false.
     */
    private fun isAllSelected(newSelectedGenres: Set<Int>): Boolean {
        return genres?.all {
            when (it) {
                is Genre.Multiple -> {
                    if (it.selected || it.id in newSelectedGenres) {
                        it.subGenres.all { it.id !in lockedGenres || it.id in newSelectedGenres }
                    } else return false
                }

                else -> {
                    it.selected || it.id in newSelectedGenres
                }
            }
        } ?: false
    }

    private fun createContentAnimator(
        binding: ViewSelectedGenresBinding,
        toState: ExpandState
    ) = when (toState) {
        // Each branch reads the current root height as the start value. The content groups are
        // made visible before the animation, so they are revealed as the root grows.
        ExpandState.Expanded -> {
            val animator = createHeightAnimator(binding.root, binding.root.height, expandedHeight)
            binding.favouriteGenresTouchableArea.setPadding(
                binding.favouriteGenresTouchableArea.paddingLeft,
                binding.favouriteGenresTouchableArea.paddingTop,
                binding.favouriteGenresTouchableArea.paddingRight,
                0
            )
            binding.genresChipsGroup.isVisible = true
            binding.genresChipsGroup.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                height = LayoutParams.WRAP_CONTENT
            }
            binding.bottomGroup.isVisible = true
            animator
        }

        // The groups stay visible while the root shrinks and are only hidden by measureHeights
        // when the animation ends.
        ExpandState.Collapsed -> {
            val animator = createHeightAnimator(binding.root, binding.root.height, collapsedHeight)
            binding.favouriteGenresTouchableArea.setPadding(
                binding.favouriteGenresTouchableArea.paddingLeft,
                binding.favouriteGenresTouchableArea.paddingTop,
                binding.favouriteGenresTouchableArea.paddingRight,
                0
            )
            binding.genresChipsGroup.isVisible = true
            binding.bottomGroup.isVisible = true
            animator
        }

        ExpandState.Half -> {
            binding.favouriteGenresTouchableArea.setPadding(
                binding.favouriteGenresTouchableArea.paddingLeft,
                binding.favouriteGenresTouchableArea.paddingTop,
                binding.favouriteGenresTouchableArea.paddingRight,
                0
            )
            binding.genresChipsGroup.isVisible = true
            binding.bottomGroup.isVisible = true
            // The chip group keeps its current height here. Measuring leaves it pinned at
            // chipsGroupHeight except in the Expanded and AlwaysExpanded states.
            createHeightAnimator(binding.root, binding.root.height, halfHeight)
        }
        ExpandState.AlwaysExpanded -> null
    }

    private fun createRotationAnimator(
        view: AppCompatImageView,
        from: Float,
        to: Float
    ): ValueAnimator = ValueAnimator.ofFloat(from, to).apply {
        // Each frame writes the rotation directly to the view.
        addUpdateListener { animation ->
            view.rotation = animation.animatedValue as Float
        }
        duration = animationDuration()
    }

    private fun createHeightAnimator(view: View, from: Int, to: Int): ValueAnimator =
        ValueAnimator.ofInt(from, to).apply {
            // Each frame changes only the height, which requests a new layout. onSizeChanged then
            // skips re-measuring because the width is unchanged.
            addUpdateListener { animation ->
                view.updateLayoutParams {
                    height = animation.animatedValue as Int
                }
            }
            duration = animationDuration()
        }

    /**
     * Shared by the locked parent checkbox and locked subgenre checkboxes, whose callers uncheck
     * the box before showing the dialog. OK removes the id from lockedGenres, which re-renders the
     * chips, reports the unlock, checks the box and calls confirm with true. Cancel leaves the box
     * unchecked and never calls confirm.
     */
    private fun buildSubgenreConfirmDialog(
        checkBox: MaterialCheckBox,
        genre: Genre,
        confirm: ((Boolean) -> Unit)?
    ): AlertDialog {
        return MaterialAlertDialogBuilder(context)
            .setTitle(genre.name)
            .setMessage(dialogMessage)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                lockedGenres = lockedGenres - genre.id
                onUnlockGenres?.invoke(setOf(genre.id))
                checkBox.isChecked = true
                checkBox.alpha = 1f
                confirm?.invoke(true)
            }.setNegativeButton(android.R.string.cancel) { _, _ -> }
            .create()
    }

    /**
     * The all-selected check runs again when OK is pressed. Otherwise the genre is unlocked and
     * checked, then saved through updateSelection, so the chips render once for the unlock and
     * once for the selection.
     */
    private fun buildChipConfirmDialog(chip: Chip, genre: Genre): AlertDialog {
        return MaterialAlertDialogBuilder(context)
            .setTitle(genre.name)
            .setMessage(dialogMessage)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (isAllSelected(setOf(genre.id))) {
                    showGenresLimitSnackbar()
                } else {
                    lockedGenres = lockedGenres - genre.id
                    onUnlockGenres?.invoke(setOf(genre.id))
                    chip.isCheckable = true
                    chip.isChecked = true
                    chip.isCheckable = false
                    chip.alpha = 1f
                    updateSelection(genre.id, chip.isChecked, emptySet())
                }
            }.setNegativeButton(android.R.string.cancel) { _, _ -> }
            .create()
    }

    /**
     * Builds the subgenre editor for one parent. Edits live only in the checkbox states until the
     * close button commits them through confirmSubgenres.
     */
    private fun initSubgenresDialog(genre: Genre.Multiple): AlertDialog {
        val builder = MaterialAlertDialogBuilder(context)
        val binding = ViewSelectedSubgenresBinding.inflate(LayoutInflater.from(context))
        binding.apply {
            mainGenre.text = genre.name
            mainGenre.isChecked = genre.selected
            mainGenre.alpha = if (genre.id !in lockedGenres) 1f else 0.5f
            mainGenre.setOnClickListener { onMainGenreClick(genre, this@apply) }
            reset.apply {
                // The reset control shows only while the parent is unselected, matching
                // onChangeMainGenreState.
                isGone = genre.selected
                setOnClickListener { uncheckAllSubgenres(binding) }
            }
            subgenres.removeAllViews()

            genre.subGenres.forEach { subgenre ->
                ViewSelectedSubgenreCheckboxBinding.inflate(
                    LayoutInflater.from(context),
                ).root.apply {
                    // Checkbox ids are the subgenre ids. confirmSubgenres, checked and the lock
                    // checks all read them back from the views.
                    id = subgenre.id
                    text = subgenre.name
                    // A selected parent checks every unlocked subgenre and disables it. Locked
                    // subgenres always start unchecked at half alpha and stay enabled, so they can
                    // still be unlocked.
                    isChecked = (genre.selected || subgenre.selected) && subgenre.id !in lockedGenres
                    isEnabled = !genre.selected || subgenre.id in lockedGenres
                    alpha = if (subgenre.id !in lockedGenres) 1f else 0.5f
                    setOnClickListener {
                        handleSubgenreClick(this, this@SelectedGenresView, subgenre, binding, genre)
                    }
                    subgenres.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                }
            }
        }
        val dialog = builder.setView(
            binding.root
        ).create()

        binding.closeButton.apply {
            setOnClickListener { confirmSubgenres(binding, genre, dialog) }
        }
        return dialog
    }

    private fun confirmSubgenres(
        binding: ViewSelectedSubgenresBinding,
        genre: Genre.Multiple,
        dialog: AlertDialog
    ) {
        // Collects ids from the checkbox states. When the parent is checked, its unlocked
        // subgenres are all checked too, so they are stored as selected. For example, parent 10
        // checked with unlocked 11 and locked 12 leads to updateSelection(10, true, {11}).
        val checkedSubgenres = binding.subgenres.children.filterIsInstance<MaterialCheckBox>()
            .filter { it.isChecked }.map { it.id }.toList()
        updateSelection(
            genre.id,
            binding.mainGenre.isChecked,
            checkedSubgenres.toSet()
        )
        dialog.dismiss()
    }

    /**
     * The checked subgenre ids, plus the parent id when the main checkbox is checked. This is the
     * candidate set passed to isAllSelected.
     */
    private fun SelectedGenresView.checked(
        binding: ViewSelectedSubgenresBinding,
        genre: Genre.Multiple
    ) = binding.subgenres.children.filterIsInstance<MaterialCheckBox>()
        .filter { it.isChecked }.map { it.id }.toSet() +
            binding.mainGenre.isChecked.let { if (it) setOf(genre.id) else emptySet() }

    private fun onMainGenreClick(genre: Genre.Multiple, binding: ViewSelectedSubgenresBinding) {
        // By the time the listener runs, the checkbox has already toggled. The guard uses
        // genre.selected as it was when the dialog opened.
        if (!genre.selected && isAllSelected(checked(binding, genre))) {
            binding.mainGenre.isChecked = false
            showGenresLimitSnackbar()
        } else {
            if (genre.id !in lockedGenres) onChangeMainGenreState(binding, binding.mainGenre.isChecked)
            else {
                // A locked parent is unchecked again until the user confirms the unlock.
                binding.mainGenre.isChecked = false
                buildSubgenreConfirmDialog(binding.mainGenre, genre) {
                    onChangeMainGenreState(binding, it)
                }.show()
            }
        }
    }

    private fun onChangeMainGenreState(
        binding: ViewSelectedSubgenresBinding,
        isChecked: Boolean
    ) = binding.run {
        mainGenre.isChecked = isChecked
        reset.isVisible = !isChecked
        // Checking the parent checks and disables every unlocked subgenre and leaves locked ones
        // enabled. Unchecking only re-enables every box and keeps each one's checked state.
        if (isChecked) {
            subgenres.children.forEach {
                (it as? MaterialCheckBox)?.run {
                    if (id !in lockedGenres) {
                        this.isChecked = true
                    }
                    isEnabled = id in lockedGenres
                }
            }
        } else {
            subgenres.children.forEach { (it as? MaterialCheckBox)?.isEnabled = true }
        }
    }

    private fun handleSubgenreClick(
        checkBox: MaterialCheckBox,
        view: SelectedGenresView,
        subgenre: Genre.Subgenre,
        binding: ViewSelectedSubgenresBinding,
        genre: Genre.Multiple
    ) {
        // The checkbox has already toggled. A newly checked box that would make everything
        // selected is reverted and the snackbar is shown.
        if (checkBox.isChecked && view.isAllSelected(view.checked(binding, genre))) {
            checkBox.isChecked = false
            view.showGenresLimitSnackbar()
            return
        }

        // A locked box is reverted until the unlock is confirmed. Afterwards it is disabled if the
        // parent was selected when the dialog opened. Unlocked boxes that pass the guard simply
        // keep their toggle.
        if (view.lockedGenres.contains(checkBox.id)) {
            checkBox.isChecked = false
            view.buildSubgenreConfirmDialog(checkBox, subgenre) { isSelected ->
                checkBox.isChecked = isSelected
                checkBox.isEnabled =
                    !genre.selected || view.lockedGenres.contains(subgenre.id)
            }.show()
        }
    }

    private fun uncheckAllSubgenres(binding: ViewSelectedSubgenresBinding) {
        // Clears only the subgenre boxes and leaves the parent checkbox unchanged. The reset
        // control is visible only while the parent is unchecked.
        binding.run { subgenres.children.toList().forEach { (it as MaterialCheckBox).isChecked = false } }
    }
}
