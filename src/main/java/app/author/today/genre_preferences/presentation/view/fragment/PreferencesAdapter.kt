/*
 * Adapts the hierarchical preferences menu to a RecyclerView. Each PreferencesSettings.MenuItem is
 * mapped to a layout id in getItemType. That id is the view type that onCreateViewHolder switches
 * on to inflate a binding and wrap it in a holder. Each holder's bind casts the item to its
 * concrete type, fills the views and wires the item's own callbacks. A holder's expanded flag
 * decides whether the base adapter treats a tap as entering a sub-menu. The hide rows push a
 * flipped copy of their item back through refreshItem. Companion helpers turn domain genres into
 * the genre widget's model.
 */
package app.author.today.genre_preferences.presentation.view.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import app.author.today.core.extensions.formatRelativeDate
import app.author.today.core.extensions.resolveThemeAttrValue
import app.author.today.genre_preferences.R
import app.author.today.genre_preferences.databinding.ItemExcludedGenresBinding
import app.author.today.genre_preferences.databinding.ItemFavouriteGenresBinding
import app.author.today.genre_preferences.databinding.ItemHideAuthorBinding
import app.author.today.genre_preferences.databinding.ItemHideSeriesBinding
import app.author.today.genre_preferences.databinding.ItemSubmenuBinding
import app.author.today.genre_preferences.databinding.ItemSwitchBinding
import app.author.today.genre_preferences.domain.entity.Genre
import app.author.today.genre_preferences.domain.entity.Subgenre
import app.author.today.genre_preferences.presentation.contract.PreferencesSettings
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView
import app.author.today.widgets.app.author.today.widgets.recycler.adapters.HierarchicalAdapter

/**
 * Builds the menu on top of HierarchicalAdapter: onEnter is narrowed back to MenuItem, the two
 * hide-row classes are registered with their string resources as paging data classes, and each
 * item's key is passed as itemKey.
 */
class PreferencesAdapter(
    animationDuration: Long,
    onEnter: (PreferencesSettings.MenuItem) -> Unit,
    retryPagingLoading: () -> Unit
) : HierarchicalAdapter<PreferencesSettings.MenuItem, Int>(
    animationDuration = animationDuration,
    onEnter = { onEnter(it as PreferencesSettings.MenuItem) },
    diffCallback = object : DiffUtil.ItemCallback<PreferencesSettings.MenuItem>() {
        // Falls back to the items' own equals, so any field that differs makes DiffUtil rebind the
        // row.
        override fun areContentsTheSame(
            oldItem: PreferencesSettings.MenuItem,
            newItem: PreferencesSettings.MenuItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: PreferencesSettings.MenuItem,
            newItem: PreferencesSettings.MenuItem
        ): Boolean {
            // Each of the two genre rows is treated as one stable row whatever its contents, so a
            // selection change rebinds it in place instead of removing and inserting it. Switch
            // rows are matched by statusString, so two SwitchItems with the same statusString but
            // a different switchValue count as the same row with changed contents. Every other
            // item is matched only by equality.
            return (oldItem is PreferencesSettings.FavouriteGenresItem
                    && newItem is PreferencesSettings.FavouriteGenresItem)
                    || (oldItem is PreferencesSettings.ExcludedGenresItem
                    && newItem is PreferencesSettings.ExcludedGenresItem)
                    || (oldItem is PreferencesSettings.SwitchItem
                    && newItem is PreferencesSettings.SwitchItem
                    && oldItem.statusString == newItem.statusString)
                    || oldItem == newItem
        }
    },
    pagingDataClasses = listOf(
        PreferencesSettings.ItemHideAuthor::class to R.string.paging_hide_author,
        PreferencesSettings.ItemHideSeries::class to R.string.paging_hide_series
    ),
    retryPagingLoading = retryPagingLoading,
    itemKey = { it.key }
) {

    // Row that opens a nested level of the menu.
    class SubMenuViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * Always true, so isClickable lets the base adapter handle a tap on this row as entering
         * the sub-menu.
         */
        override val expanded: Boolean = true

        private val binding = ItemSubmenuBinding.bind(itemView)

        override fun bind(item: PreferencesSettings.MenuItem) {
            // The cast holds only because getItemType sends just the SubMenu objects to
            // item_submenu; any other item here would throw ClassCastException.
            item as PreferencesSettings.SubMenu
            binding.title.setText(itemView.context.getString(item.stringRes))
            // The icon's background is tinted with the item's color, and the drawable is drawn
            // over it.
            binding.icon.backgroundTintList = ColorStateList.valueOf(item.color)
            binding.icon.setImageResource(item.iconRes)
        }
    }

    // Row for one hidden author, with a toggle button; modify is the adapter's refreshItem.
    class HideAuthorViewHolder(
        itemView: View,
        private val modify: (PreferencesSettings.MenuItem) -> Unit
    ) : ViewHolder(itemView) {

        /**
         * False, so the base adapter does not treat a tap as entering; taps go to the listeners
         * set in bind.
         */
        override var expanded: Boolean = false
            private set

        private val binding = ItemHideAuthorBinding.bind(itemView)

        /**
         * The button shows the opposite action of the current state: a hidden author (hide true)
         * gets the unhide icon and text.
         */
        private fun bindHideButton(hide: Boolean) {
            if (hide) {
                binding.button.setIconResource(R.drawable.ic_unhide)
                binding.button.text = itemView.context.getString(R.string.unhide)
            } else {
                binding.button.setIconResource(R.drawable.ic_hide)
                binding.button.text = itemView.context.getString(R.string.hide)
            }
        }

        override fun bind(item: PreferencesSettings.MenuItem) {
            item as PreferencesSettings.ItemHideAuthor
            binding.title.text = item.authorFio
            binding.subtitle.text = item.blockDate.formatRelativeDate(itemView.context)
            bindHideButton(item.hide)
            // The listener captures the item as it was when bound, so !item.hide is the new state.
            // It sends the flipped copy to the adapter, updates the button at once without waiting
            // for a rebind, and then reports the author id.
            binding.button.setOnClickListener {
                modify(item.copy(hide = !item.hide))
                bindHideButton(!item.hide)
                item.onClick(item.id)
            }
            binding.root.setOnClickListener {
                // The row click passes the user name (the profile page), while the hide click
                // passes the author id.
                item.onItemClick(item.username)
            }
        }
    }

    // Row for one hidden series, built like the author row with an extra completion badge.
    class HideSeriesViewHolder(
        itemView: View,
        private val modify: (PreferencesSettings.MenuItem) -> Unit
    ) : ViewHolder(itemView) {

        /**
         * Not an entering row; clicks are handled by the listeners set in bind.
         */
        override var expanded: Boolean = false
            private set

        private val binding = ItemHideSeriesBinding.bind(itemView)

        /**
         * Same mapping as the author row: hide true shows the unhide action.
         */
        private fun bindHideButton(hide: Boolean) {
            if (hide) {
                binding.button.setIconResource(R.drawable.ic_unhide)
                binding.button.text = itemView.context.getString(R.string.unhide)
            } else {
                binding.button.setIconResource(R.drawable.ic_hide)
                binding.button.text = itemView.context.getString(R.string.hide)
            }
        }

        override fun bind(item: PreferencesSettings.MenuItem) {
            item as PreferencesSettings.ItemHideSeries
            binding.title.text = item.title
            binding.caption.text = item.blockDate.formatRelativeDate(itemView.context)
            bindHideButton(item.hide)
            binding.subtitle.text =
                itemView.context.getString(R.string.series_author_format, item.authorFio)
            // finished picks the themed color, text and start icon of the completion badge,
            // completed or not completed.
            if (item.finished) {
                binding.details.backgroundTintList = ColorStateList.valueOf(
                    itemView.context.resolveThemeAttrValue(R.attr.seriesCompletedColor)
                )
                binding.details.text = itemView.context.getString(R.string.series_completed)
                // Relative placement puts the icon at the start edge in both layout directions;
                // the zeros leave the other three sides without a drawable.
                binding.details.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_series_completed, 0, 0, 0
                )
            } else {
                binding.details.backgroundTintList = ColorStateList.valueOf(
                    itemView.context.resolveThemeAttrValue(R.attr.seriesNotCompletedColor)
                )
                binding.details.text = itemView.context.getString(R.string.series_not_completed)
                binding.details.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_series_not_completed, 0, 0, 0
                )
            }
            binding.button.setOnClickListener {
                // Same toggle as the author row, but both the hide click and the row click pass
                // the series id.
                modify(item.copy(hide = !item.hide))
                bindHideButton(!item.hide)
                item.onButtonClick(item.id)
            }
            binding.root.setOnClickListener {
                item.onItemClick(item.id)
            }
        }
    }

    // Row hosting the favourite-genre picker; it fills the widget and forwards its events to the
    // item's callbacks.
    class FavouriteGenresViewHolder(itemView: View) : ViewHolder(itemView) {

        override var expanded: Boolean = false
            private set

        private val binding = ItemFavouriteGenresBinding.bind(itemView)

        override fun bind(item: PreferencesSettings.MenuItem) {
            item as PreferencesSettings.FavouriteGenresItem
            with(binding.selectedGenresView) {
                // The domain list is converted to the widget's model, and active ids are passed as
                // locked.
                genres = toSelectedGenres(item.genres)
                lockedGenres = collectSelectedIds(item.lockedGenres)
                onGenresSelected = item.updateGenres
                onUnlockGenres = item.unlockGenres
                // Reset clears the selection by sending an empty set through the same updateGenres
                // callback.
                onResetClick = { (item as PreferencesSettings.FavouriteGenresItem).updateGenres(emptySet()) }
            }
        }
    }

    // Same wiring as the favourite row, for the excluded-genres picker.
    class ExcludedGenresViewHolder(itemView: View) : ViewHolder(itemView) {

        override var expanded: Boolean = false
            private set

        private val binding = ItemExcludedGenresBinding.bind(itemView)

        override fun bind(item: PreferencesSettings.MenuItem) {
            item as PreferencesSettings.ExcludedGenresItem
            with(binding.selectedGenresView) {
                // Converted the same way as the favourite genres, through the shared companion
                // helpers.
                genres = toSelectedGenres(item.genres)
                lockedGenres = collectSelectedIds(item.lockedGenres)
                onGenresSelected = item.updateGenres
                onUnlockGenres = item.unlockGenres
                // Reset sends an empty set through updateGenres, clearing every excluded genre.
                onResetClick = { (item as PreferencesSettings.ExcludedGenresItem).updateGenres(emptySet()) }
            }
        }
    }

    // Row with an icon, a styled title, an optional HTML description and a switch.
    class SwitchViewHolder(itemView: View) : ViewHolder(itemView) {

        override var expanded: Boolean = false
            private set

        private val binding = ItemSwitchBinding.bind(itemView)

        override fun bind(item: PreferencesSettings.MenuItem) {
            item as PreferencesSettings.SwitchItem
            binding.icon.setImageResource(item.icon)

            // The highlighting below searches the description for this whole built title, prefix
            // included. Only the first match is colored, and nothing is colored if the exact title
            // does not appear.
            binding.title.text = itemView.context.buildTitle(item.statusString)
            // Without a description, the message block is hidden.
            binding.message.visibility = if (item.description == null) View.GONE else View.VISIBLE
            // Highlights the title text wherever it appears inside the description
            binding.description.text = item.description?.let { text ->
                HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
                    ?.let { SpannableString.valueOf(it) }
                    ?.also { sp ->
                        sp.indexOf(binding.title.text.toString())
                            .takeIf { it != -1 }
                            ?.also { index ->
                                sp.setSpan(
                                    ForegroundColorSpan(
                                        itemView.context.resolveThemeAttrValue(R.attr.highlightColor)
                                    ),
                                    index,
                                    index + binding.title.text.length,
                                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                    }
            }
            // The old listener is removed before isChecked is set. Otherwise setting the state of
            // a recycled holder would fire the previous item's onChange with a value the user
            // never chose.
            binding.switchView.setOnCheckedChangeListener(null)
            binding.switchView.isChecked = item.switchValue
            binding.switchView.setOnCheckedChangeListener { _, isChecked ->
                (item as PreferencesSettings.SwitchItem).onChange(isChecked)
            }
        }
    }

    // viewType is the layout id returned by getItemType; any other view type is delegated to the
    // base adapter.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HierarchicalViewHolder<PreferencesSettings.MenuItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Inflated with attachToParent false because RecyclerView attaches the row itself.
            R.layout.item_submenu -> SubMenuViewHolder(
                ItemSubmenuBinding.inflate(layoutInflater, parent, false).root
            )
            // The hide rows get the base adapter's refreshItem so they can replace their own item
            // after a toggle.
            R.layout.item_hide_author -> HideAuthorViewHolder(
                ItemHideAuthorBinding.inflate(layoutInflater, parent, false).root,
                modify = ::refreshItem
            )
            R.layout.item_hide_series -> HideSeriesViewHolder(
                ItemHideSeriesBinding.inflate(layoutInflater, parent, false).root,
                modify = ::refreshItem
            )
            R.layout.item_favourite_genres -> FavouriteGenresViewHolder(
                ItemFavouriteGenresBinding.inflate(layoutInflater, parent, false).root
            )
            R.layout.item_excluded_genres -> ExcludedGenresViewHolder(
                ItemExcludedGenresBinding.inflate(layoutInflater, parent, false).root
            )
            R.layout.item_switch -> SwitchViewHolder(
                ItemSwitchBinding.inflate(layoutInflater, parent, false).root
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    // Layout resource ids double as view types, so this mapping and onCreateViewHolder must use
    // the same constants. As an expression, the when must cover every MenuItem case; a new subtype
    // or SubMenu object will not compile until it gets a branch here and a holder above.
    override fun getItemType(item: PreferencesSettings.MenuItem): Int {
        return when (item) {
            is PreferencesSettings.ItemHideAuthor -> R.layout.item_hide_author
            is PreferencesSettings.ItemHideSeries -> R.layout.item_hide_series
            is PreferencesSettings.ExcludedGenresItem -> R.layout.item_excluded_genres
            is PreferencesSettings.FavouriteGenresItem -> R.layout.item_favourite_genres
            // All seven listed SubMenu objects share the sub-menu row layout.
            PreferencesSettings.SubMenu.Root,
            PreferencesSettings.SubMenu.Hide,
            PreferencesSettings.SubMenu.HideAuthors,
            PreferencesSettings.SubMenu.HideSeries,
            PreferencesSettings.SubMenu.Genres,
            PreferencesSettings.SubMenu.FavouriteGenres,
            PreferencesSettings.SubMenu.ExcludedGenres -> R.layout.item_submenu
            is PreferencesSettings.SwitchItem -> R.layout.item_switch
        }
    }

    // Common base for the menu's holders: the base adapter's bindItem forwards to bind, and
    // clickability follows expanded.
    abstract class ViewHolder(
        itemView: View
    ) : HierarchicalAdapter.HierarchicalViewHolder<PreferencesSettings.MenuItem>(itemView) {
        /** A row that is entered on click (the sub-menus) */
        abstract val expanded: Boolean

        abstract fun bind(item: PreferencesSettings.MenuItem)

        override fun bindItem(item: PreferencesSettings.MenuItem) = bind(item)

        /**
         * Only the expanded rows (the sub-menus) report themselves clickable to the base adapter.
         */
        override fun isClickable(): Boolean = expanded
    }

    companion object {

        // Prefix text followed by the given value in bold and the highlight color
        private fun Context.buildTitle(string: String): SpannedString {
            // Used by the switch rows to build their titles.
            val builder = SpannableStringBuilder()
            builder.append(getString(R.string.switch_title_prefix)).append(" ")
            val color = ForegroundColorSpan(resolveThemeAttrValue(R.attr.highlightColor))
            // nickStart marks where the value begins. With a four-character prefix, the text up to
            // the value is five characters long, so a three-character value gets both spans over 5
            // to 8.
            val nickStart = builder.length
            builder.append(string)
            // INCLUSIVE_EXCLUSIVE would extend the style to text inserted at the start of the
            // value, not at its end.
            builder.setSpan(StyleSpan(Typeface.BOLD), nickStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(color, nickStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Copied into an immutable SpannedString, so callers get text that does not change
            // after it is returned.
            return SpannedString(builder)
        }

        /**
         * Flattens every active id, from genres and subgenres alike, into one set. A parent's id
         * goes in only when the parent is active, while each subgenre counts on its own. For
         * example, inactive genre 1 with active subgenre 2 and inactive subgenre 3, plus active
         * genre 4 with no subgenres, gives {2, 4}. Equal ids collapse into one entry.
         */
        private fun collectSelectedIds(genres: List<Genre>): Set<Int> {
            return buildList {
                genres.forEach { genre ->
                    addAll(
                        listOfNotNull(genre.id.takeIf { genre.isActive }) +
                            genre.subgenres.filter { it.isActive }.map(Subgenre::id)
                    )
                }
            }.toSet()
        }

        /**
         * Keeps the input order and maps one to one. A genre with no subgenres becomes Single; any
         * other becomes Multiple with its subgenres mapped alongside. Every selected flag is
         * copied from isActive, and an empty list gives an empty list.
         */
        private fun toSelectedGenres(genres: List<Genre>): List<SelectedGenresView.Genre> {
            return genres.map {
                when {
                    it.subgenres.isEmpty() -> SelectedGenresView.Genre.Single(
                        id = it.id,
                        order = it.order,
                        code = it.code,
                        name = it.name,
                        selected = it.isActive
                    )
                    else -> SelectedGenresView.Genre.Multiple(
                        id = it.id,
                        order = it.order,
                        code = it.code,
                        name = it.name,
                        selected = it.isActive,
                        subGenres = it.subgenres.map { subgenre ->
                            SelectedGenresView.Genre.Subgenre(
                                id = subgenre.id,
                                order = subgenre.order,
                                code = subgenre.code,
                                name = subgenre.name,
                                selected = subgenre.isActive,
                            )
                        }
                    )
                }
            }
        }
    }
}
