/*
 * Feeds a RecyclerView with a flat list of library entries, where group headers (by author or by
 * series) come before the work cards under them, and supplies the sticky-header callbacks that
 * LibraryHeaderDecoration uses. Each work card is bound from a WorkLibraryInfo: cover, price and
 * discount, series number, length change, read progress, sync badge, marks and library status.
 * User actions are not handled here but passed out through lateinit callbacks, and the owner must
 * assign all of them before the first bind or click. Multi-select state lives in
 * selectedPositions, an adapter-wide list of positions that toggleSelection and clearSelection
 * edit and that each bind reads to show the selection mark. While multi-select is on, every card
 * control becomes a selection toggle. Popups opened from cards are tracked so they can be
 * dismissed when the adapter leaves its RecyclerView.
 */
package app.author.today.library.presentation.view.adapter.library_adapter

import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.discountAmount
import app.author.today.core.extensions.formatCount
import app.author.today.core.extensions.formatLength
import app.author.today.core.extensions.themeColor
import app.author.today.core.extensions.tintedDrawable
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.series.Series
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.firebase_analytics_api.view_events.screenAnalyticsProvider
import app.author.today.library.R
import app.author.today.library.databinding.ItemCardBinding
import app.author.today.library.databinding.StickyHeaderBinding
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem.Header.Companion.typeName
import app.author.today.library.domain.entity.SyncStatus
import app.author.today.library.domain.entity.WorkLibraryInfo
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView
import app.author.today.widgets.app.author.today.widgets.emoji.toEmoji
import app.author.today.widgets.app.author.today.widgets.extentions.coverPlaceholderRes
import app.author.today.widgets.app.author.today.widgets.spinners.EmojiAdapter
import app.author.today.widgets.spinners.StatusSpinnerAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.android.extensions.LayoutContainer
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Item view types are the layout resource ids themselves, so getItemViewType and
 * onCreateViewHolder must stay in step when a new row kind is added.
 */
class LibraryAdapter(diffCallback: DiffUtil.ItemCallback<LibraryItem>) :
    ListAdapter<LibraryItem, RecyclerView.ViewHolder>(diffCallback),
    LibraryHeaderDecoration.StickyHeaderInterface, KoinComponent {

    /**
     * These three are resolved lazily from Koin on first use, so the Koin context must already
     * hold them when the first card binds.
     */
    private val imageLoader by inject<ImageLoader>()
    private val coverFile by inject<WorkCoverFile>()
    private val statusPresenter by inject<LibraryStatusPresentationProvider>()
    /**
     * Holds the marks offered in every card's emoji picker. Each WorkViewHolder takes the list
     * reference current at its creation, so assigning items later reaches only holders created
     * afterwards.
     */
    private var _items = listOf<MarkEntity>()
    var items
        get() = _items
        set(value) {
            _items = value
        }

    /**
     * Header clicks pass the author's userName here.
     */
    lateinit var openAuthor: (id: String) -> Unit
    /**
     * Header clicks call this only for a non-null series whose id is not 0.
     */
    lateinit var openSeria: (id: Int) -> Unit
    private var _selectedPositions = mutableListOf<Int>()

    /**
     * Assigning replaces the selection wholesale. Multi-select mode follows whether the new list
     * is empty, and the owner is told the new count, but no rows are redrawn, so the caller must
     * refresh the affected items.
     */
    var selectedPositions: MutableList<Int>
        get() {
            return _selectedPositions
        }
        set(value) {
            multiSelectMode = value.isNotEmpty()
            _selectedPositions = value
            multiSelectToggled.invoke(multiSelectMode, selectedCount)
        }

    /**
     * Positions holding headers are skipped. Positions are indexes into currentList as it is now,
     * so they stay meaningful only while the list is unchanged.
     */
    val selectedWorkIds: Set<Int>
        get() = selectedPositions
            .filter { currentList[it] is LibraryItem.Work }
            .map { (currentList[it] as LibraryItem.Work).work.workId }
            .toSet()

    private val selectedCount: Int
        get() = selectedPositions.size
    /**
     * Gets the work id and the chosen status after the card already shows that status.
     */
    lateinit var changeItemStatus: (Int, WorkLibraryStatus) -> Unit
    /**
     * Gets the work id and the picker's choice. It must call onChanged with the resulting marks,
     * and only that call updates the card's emoji and picker state.
     */
    lateinit var changeMarks: (workId: Int, marks: List<MarkEntity>, onChanged: (List<MarkEntity>) -> Unit) -> Unit
    /**
     * The Boolean is true when the work is opened from the read/listen label and false for a plain
     * card tap.
     */
    lateinit var openWork: (Int, Boolean) -> Unit
    /**
     * Called after each selection change with the current mode and the number of selected
     * positions.
     */
    lateinit var multiSelectToggled: (Boolean, Int) -> Unit
    /**
     * Gates toggleSelection. While it returns false, long presses select nothing and no mode
     * change is reported.
     */
    lateinit var canDisplayMultiSelect: () -> Boolean
    /**
     * True while at least one position is selected. It is set only by the selection setter and
     * methods.
     */
    var multiSelectMode = false
        private set
    /**
     * Read only at bind time, so changing it shows up only after cards are rebound.
     */
    var marksVisible = false
    /**
     * The status popup currently open, kept so onDetachedFromRecyclerView can dismiss it. A pick
     * in the popup clears it again.
     */
    var popupWindow: ListPopupWindow? = null
    private var menuPopup: ListPopupWindow? = null
    /**
     * Compared with "Author" and "Series". Any other value, null included, makes cards show both
     * their author list and their series title.
     */
    var groupBy: String? = null

    /**
     * The returned layout id is also the layout that onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is LibraryItem.Header -> R.layout.sticky_header
            is LibraryItem.Work -> R.layout.item_card
        }
    }

    /**
     * Only header rows are sticky.
     */
    override fun isStickyHeader(itemPosition: Int): Boolean =
        currentList[itemPosition] is LibraryItem.Header

    /**
     * Walks back from itemPosition to the nearest header at or above it. If there is none it
     * returns 0, even when row 0 is a work card. Example: for [Work, Work, Header, Work], item 3
     * returns 2, and item 1 checks rows 1 and 0, then returns 0.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var position = itemPosition

        while (true) {
            if (isStickyHeader(position)) return position
            position--
            if (position < 0) return 0
        }
    }

    override fun getHeaderLayoutRes(headerPosition: Int): Int = R.layout.sticky_header

    /**
     * Draws the pinned copy of the header. Any typeName other than "Author" takes the series
     * title. A missing author or series sets the text to null.
     */
    override fun bindHeader(header: View, headerPosition: Int) {
        val binding = StickyHeaderBinding.bind(header)
        (currentList[headerPosition] as? LibraryItem.Header)?.let {
            binding.headerText.text = if (it.typeName == "Author")
                it.author?.fio
            else
                it.series?.title
        }
    }

    /**
     * Binds header rows inside the list. The pinned copy is drawn separately by bindHeader.
     */
    inner class HeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        private val binding = StickyHeaderBinding.bind(containerView)
        fun bind(position: Int) {
            val adapter = this@LibraryAdapter
            // The cast relies on getItemViewType having mapped this position to the header layout.
            val item = getItem(position) as LibraryItem.Header
            // Any other typeName binds nothing, so a recycled view keeps the text and click
            // listener from its previous use.
            when (item.typeName) {
                "Author" -> {
                    // An "Author" header must carry an author, and a "Series" header must carry a
                    // series, or the !! throws.
                    binding.headerText.text = item.author!!.fio
                    binding.headerCard.setOnClickListener {
                        adapter.openAuthor.invoke(item.author!!.userName)
                    }
                    binding.chip.visibility = View.GONE
                }
                "Series" -> {
                    binding.headerText.text = item.series!!.title
                    binding.headerCard.setOnClickListener {
                        // A series with id 0 makes the header inert.
                        if (item.series != null && item.series!!.id != 0)
                            adapter.openSeria.invoke(item.series!!.id)
                    }
                }
            }
        }
    }

    /**
     * Creates its status adapter, emoji adapter and sum formatter once per holder and reuses them
     * for every work the holder later shows.
     */
    inner class WorkViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Set at the start of each bind. onItemClick reads it, so a tap always targets the work
         * bound most recently.
         */
        private lateinit var workInLibrary: WorkLibraryInfo
        private val binding = ItemCardBinding.bind(containerView)
        private val statusAdapter = StatusSpinnerAdapter(
            containerView.context, statusFilters, WorkFormat.Any, statusPresenter
        )
        /**
         * Takes the adapter's items list as it is when the holder is created.
         */
        private val emojiAdapter = EmojiAdapter(containerView.context, items, withTitle = true)
        private val formatter = SumFormatter(containerView.context)

        /**
         * Listeners are replaced on every bind so they capture this work. avatarImage doubles as
         * the selection mark and is shown only when this position is in selectedPositions.
         */
        fun bind(position: Int) {
            workInLibrary = (getItem(position) as LibraryItem.Work).work
            setupListeners(workInLibrary, this)
            loadCover(workInLibrary)
            bindWork(workInLibrary)
            binding.avatarImage.visibility = if (selectedPositions.contains(position)) View.VISIBLE else View.GONE
        }

        private fun loadCover(workInLibrary: WorkLibraryInfo) {
            // Clearing first stops a recycled view from showing the previous work's cover while
            // the new one loads.
            imageLoader.clear(binding.coverImage)
            val defaultRes = workInLibrary.format.coverPlaceholderRes()
            // Loads through the cover file kept for this work id. The format-based placeholder
            // resource is passed as both placeholder and fallback.
            imageLoader.configureCacheFile(
                coverFile.getCoverFile(workInLibrary.workId), cacheIfUnExist = true
            ) {
                fromUrl(workInLibrary.coverUrl)
                into(binding.coverImage)
                asBitmap()
                placeholder(defaultRes)
                fallback(defaultRes)
                downsample()
            }
        }

        /**
         * Called from onViewRecycled so a holder leaving the screen drops its cover request.
         */
        fun refreshCover() {
            imageLoader.clear(binding.coverImage)
        }

        /**
         * In multi-select a tap toggles this row. Otherwise it opens the work with false, meaning
         * it was not opened from the read/listen label.
         */
        private fun onItemClick(position: Int) {
            if (multiSelectMode) {
                toggleSelection(position)
            } else
                openWork(workInLibrary.workId, false)
        }

        private fun bindWork(workInfo: WorkLibraryInfo) {
            val context = binding.root.context
            bindStatus(workInfo.format, workInfo.inLibraryState)
            bindMarks(workInfo.marks)
            bindSyncIcon(workInfo)
            bindAuthors(workInfo.authors)
            bindDiscount(workInfo, context)
            bindSeries(workInfo.series, workInfo.seriesOrder)
            bindLength(workInfo, context)
            bindProgress(workInfo)
            val isAudio = workInfo.format == WorkFormat.Audiobook

            // Audiobooks get a headphones icon tinted by finished state. Other finished works get
            // the filled icon, and the rest get the arrow.
            binding.arrowImage.setImageDrawable(
                when {
                    isAudio -> context.tintedDrawable(
                        R.drawable.ic_headphones, if (workInfo.isFinished) {
                            R.attr.iconTintFinished
                        } else {
                            R.attr.iconTintDefault
                        }
                    )
                    workInfo.isFinished -> ContextCompat.getDrawable(context, R.drawable._28_filled)
                    else -> ContextCompat.getDrawable(context, R.drawable.arrow)
                }
            )
            binding.footerText.text = workInfo.title
            // The label says listen for audiobooks and read otherwise. Its touch listener opens
            // the work with true.
            binding.countText.text =
                context.getString(if (workInfo.format == WorkFormat.Audiobook) R.string.action_listen else R.string.action_read)

        }

        /**
         * The adapter position is read at click time through bindingAdapterPosition, not taken
         * from bind, so rows that moved after binding still toggle the right entry.
         */
        private fun setupListeners(workInLibrary: WorkLibraryInfo, holderWork: WorkViewHolder) {
            val adapter = this@LibraryAdapter
            val holder = this@WorkViewHolder
            binding.apply {
                // In multi-select the event is handed to the card root, so it acts as a card tap
                // or long press. Otherwise the work opens on ACTION_UP, and only that event
                // reports as consumed.
                countText.setOnTouchListener { view, event ->
                    when {
                        adapter.multiSelectMode -> {
                            root.onTouchEvent(event)
                        }
                        else -> {
                            if (event.action == MotionEvent.ACTION_UP)
                                adapter.openWork(workInLibrary.workId, true)
                            event.action == MotionEvent.ACTION_UP
                        }
                    }
                }
                // Outside multi-select this opens the picker. The card changes only when
                // changeMarks reports back through its onChanged callback.
                emojiView.setOnClickListener {
                    when {
                        adapter.multiSelectMode -> holder.onItemClick(holderWork.bindingAdapterPosition)
                        else -> {
                            emojiView.showEmojiPicker(holder.emojiAdapter) { newItems ->
                                adapter.changeMarks(workInLibrary.workId, newItems) { marks ->
                                    emojiView.setEmoji(
                                        if (marks.isEmpty()) EmojiView.Emoji.AddMark else marks.first().toEmoji()
                                    )
                                    // Skips the full picker redraw when the stored marks already
                                    // match.
                                    if (holder.emojiAdapter.getMarks() != marks) {
                                        holder.emojiAdapter.setMarks(marks)
                                        holder.emojiAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
                // Outside multi-select this opens a modal status list anchored to the button.
                actionButton.setOnClickListener {
                    when {
                        adapter.multiSelectMode -> holder.onItemClick(holderWork.bindingAdapterPosition)
                        else -> {
                            val context = holder.containerView.context
                            val popup = ListPopupWindow(context).apply {
                                setAnchorView(actionButton)
                                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                                width = context.dpToPx(216f)
                                // statusAdapter is shared by every popup this holder opens, so its
                                // format is reset to the current work each time.
                                holder.statusAdapter.format = workInLibrary.format
                                setAdapter(holder.statusAdapter)
                                setOnItemClickListener { parent, view, position, id ->
                                    val status = holder.statusAdapter.getItem(position) as WorkLibraryStatus

                                    if (status == WorkLibraryStatus.None) {
                                        // Removing from the library needs a confirmation; any other outcome restores the shown status
                                        var confirmed = false
                                        // The removal dialog is built inside the screen analytics
                                        // scope found from the card's root view. positiveButton,
                                        // negativeButton and onCancel are called within that
                                        // scope.
                                        val analytics = root.screenAnalyticsProvider()
                                        with(analytics()) {
                                                    MaterialAlertDialogBuilder(context)
                                                        .setTitle(R.string.remove_from_library_title)
                                                .positiveButton(
                                                    R.string.remove_from_library_title,
                                                    R.string.remove_from_library_confirm
                                                ) { _, _ ->
                                                    confirmed = true
                                                    // Only this branch applies the removal: the card
                                                    // shows None and the owner is told.
                                                    holder.bindStatus(workInLibrary.format, status)
                                                    adapter.changeItemStatus.invoke(workInLibrary.workId, status)
                                                    this@apply.dismiss()
                                                }
                                            .negativeButton(
                                                R.string.remove_from_library_title,
                                                R.string.remove_from_library_cancel
                                            ) { _, _ ->
                                                confirmed = true
                                                holder.bindStatus(
                                                    workInLibrary.format,
                                                    workInLibrary.inLibraryState
                                                )
                                                this@apply.dismiss()
                                            }
                                        .onCancel(
                                            R.string.remove_from_library_title
                                        ) {
                                            // Both buttons set confirmed, so the old status is
                                            // restored here only when the dialog closes without a
                                            // button.
                                            if (!confirmed)
                                                holder.bindStatus(
                                                    workInLibrary.format,
                                                    workInLibrary.inLibraryState
                                                )
                                            this@apply.dismiss()
                                        } }.show()
                                    } else {
                                        // Statuses other than None apply at once, with no
                                        // confirmation.
                                        holder.bindStatus(workInLibrary.format, status)
                                        adapter.changeItemStatus.invoke(workInLibrary.workId, status)
                                    }
                                    // The popup closes right after any pick, None included, before
                                    // its dialog is answered, and the adapter stops tracking it.
                                    this.dismiss()
                                    adapter.popupWindow = null
                                }
                                isModal = true
                                setDropDownGravity(Gravity.END)
                            }
                            popup.show()
                            // Tracked so a detach while the popup is open dismisses it.
                            adapter.popupWindow = popup
                        }
                    }
                }
                // Outside multi-select a long press returns toggleSelection's result, so it counts
                // as handled only when selection was allowed. In multi-select it returns false.
                root.setOnLongClickListener {
                    if (!adapter.multiSelectMode)
                        toggleSelection(holderWork.bindingAdapterPosition)
                    else false
                }
                // Every card tap goes through onItemClick, which decides between toggling and
                // opening.
                root.setOnClickListener {
                    holder.onItemClick(holderWork.bindingAdapterPosition)
                }
            }
        }

        private fun bindDiscount(workInfo: WorkLibraryInfo, context: Context) {
            val priceColor = context.themeColor(R.attr.priceTextColor)
            val primaryText = context.themeColor(R.attr.primaryTextColor)
            val nameText = getPriceText(workInfo, context)
            binding.titleText.run {
                text = nameText
                setTextColor(primaryText)
            }

            // The discount is truncated for display: 25.7 becomes "-25%".
            val discountMessage = "-${workInfo.discount.toInt()}%"
            // The undiscounted price is shown struck through, next to the discount tag, only for
            // works that have a discount and are not purchased.
            if (workInfo.discount > 0 && !workInfo.isPurchased) {
                binding.tagText.visibility = View.VISIBLE
                binding.dateText.visibility = View.VISIBLE
                binding.dateText.text = formatter.formatSum(workInfo.price)
                binding.dateText.paintFlags =
                    binding.dateText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.tagText.text = discountMessage
            } else {
                binding.tagText.visibility = View.GONE
                binding.dateText.visibility = View.GONE
            }
            // Depends on getPriceText having set nameText visibility just before this runs. A
            // hidden price keeps its old text.
            if (binding.nameText.visibility == View.VISIBLE) {
                binding.nameText.text = formatPrice(workInfo)
                binding.nameText.setTextColor(priceColor)
            }
        }

        /**
         * discountAmount gets the price truncated to Int, and its result is subtracted from the
         * full price before formatting.
         */
        private fun formatPrice(workInfo: WorkLibraryInfo): String {
            val price =
                (workInfo.price - discountAmount(workInfo.price.toInt(), workInfo.discount))
            return formatter.formatSum(price)
        }

        /**
         * readPercent is truncated for both the bar and the label: 42.9 gives progress 42 and the
         * text "42%".
         */
        private fun bindProgress(workInfo: WorkLibraryInfo) {
            val progress = "${workInfo.readPercent.toInt()}%"
            binding.progressBar.progress = workInfo.readPercent.toInt()
            binding.ratingText.text = progress
            binding.statsGroup.run {
                // Stats are hidden for Dislike and Finished. They are also hidden for works that
                // are not audiobooks when syncStatus is NotNeedSync, the one status the sync
                // badge's when covers besides those two. Audiobooks in other states always show
                // them.
                visibility = if (workInfo.inLibraryState == WorkLibraryStatus.Dislike ||
                    workInfo.inLibraryState == WorkLibraryStatus.Finished ||
                    (
                            workInfo.format != WorkFormat.Audiobook && !(
                                    workInfo.syncStatus == SyncStatus.SyncRequired ||
                                            workInfo.syncStatus == SyncStatus.Synced
                                    )
                            )
                ) {
                    View.GONE
                } else
                    View.VISIBLE
            }
        }

        /**
         * seriesOrder is zero-based and shown plus one, so order 2 becomes "#3". When grouped by
         * series, the header already names the series, so only the number is shown. Otherwise the
         * text reads like "Title #3", or just the title when there is no order. With no series and
         * no grouping the view is hidden.
         */
        private fun bindSeries(series: Series?, seriesNumber: Int?) {
            if (groupBy == "Series") {
                binding.subtitleText.run {
                    text = seriesNumber?.let { "#${(it + 1).toString()}" }
                    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            } else {
                binding.subtitleText.run {
                    text = series?.let { seria ->
                        seria.title + (seriesNumber?.let { " #${(it + 1)}" } ?: "")
                    }
                    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        }

        private fun bindLength(workInfo: WorkLibraryInfo, context: Context) {
            val isAudio = workInfo.format == WorkFormat.Audiobook
            // Audiobook length goes through formatLength. Text works use the work_length string
            // filled with formatCount.
            val lengthText: String = if (isAudio)
                formatLength(workInfo.length, context, false)
            else
                context.getString(
                    R.string.work_length, workInfo.length.formatCount()
                )

            var mod: String? = null
            // Compares the current length with the length at the last read. Example: 52000 against
            // 50000 gives 2000, which is outside positionRange and becomes a "+"-prefixed change
            // text. A difference of 800 is hidden, and audiobooks never show one.
            val diff = workInfo.length - workInfo.textLengthLastRead
            if (diff !in positionRange && !isAudio) {
                mod = diff.formatCount()
                mod = context.getString(R.string.work_length_change, mod)
                if (diff > 0)
                    mod = "+$mod"
            }

            binding.authorText.text = lengthText
            binding.genreText.run {
                text = mod
                visibility = if (mod.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

        /**
         * The when covers all three sync statuses, and each gets its own badge.
         */
        private fun bindSyncIcon(workInfo: WorkLibraryInfo) {
            binding.badgeImage.setImageResource(
                when (workInfo.syncStatus) {
                    SyncStatus.NotNeedSync -> R.drawable.ic_check_filled_gray
                    SyncStatus.SyncRequired -> R.drawable.ic_cloud_sync
                    SyncStatus.Synced -> R.drawable.ic_cloud_product
                }
            )
        }

        /**
         * Besides returning the label, this sets which of nameText and titleText is visible, and
         * bindDiscount relies on that. isPurchased is checked before status. Purchased, Free and
         * Suspended show the label and hide the price. Subscription and Sales show the price view
         * and hide titleText. Any other status throws.
         */
        private fun getPriceText(workInfo: WorkLibraryInfo, context: Context): String {
            return binding.run {
                when {
                    workInfo.isPurchased -> {
                        nameText.visibility = View.GONE
                        titleText.visibility = View.VISIBLE
                        context.getString(R.string.price_purchased)
                    }
                    workInfo.status == WorkPriceStatus.Free -> {
                        nameText.visibility = View.GONE
                        titleText.visibility = View.VISIBLE
                        context.getString(R.string.price_free)
                    }
                    workInfo.status == WorkPriceStatus.Subscription -> {
                        nameText.visibility = View.VISIBLE
                        titleText.visibility = View.GONE

                        context.getString(R.string.price_subscription)
                    }
                    workInfo.status == WorkPriceStatus.Sales -> {
                        nameText.visibility = View.VISIBLE
                        titleText.visibility = View.GONE

                        context.getString(R.string.price_sales)
                    }
                    workInfo.status == WorkPriceStatus.Suspended -> {
                        nameText.visibility = View.GONE
                        titleText.visibility = View.VISIBLE
                        context.getString(R.string.price_suspended)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        /**
         * When grouping by author and the work has a single author, the header already names them,
         * so the line is hidden. Otherwise the names are joined: authors A and B give "A, B". The
         * list must not be empty here, because first() throws on an empty list.
         */
        private fun bindAuthors(authors: List<Author>) {
            if (groupBy == "Author" && authors.size == 1) {
                binding.statusText.visibility = View.GONE
            } else {
                binding.statusText.visibility = View.VISIBLE
                val status = StringBuilder(authors.first().fio)
                authors.drop(1).forEach {
                    status.append(", ${it.fio}")
                }
                binding.statusText.text = status.toString()
            }
        }

        /**
         * Shows the first mark, or the add-mark emoji when there are none, and keeps the picker
         * adapter's marks in step with the card.
         */
        private fun bindMarks(marks: List<MarkEntity>) {
            binding.emojiView.run {
                visibility = if (marksVisible) View.VISIBLE else View.GONE
                setEmoji(if (marks.isEmpty()) EmojiView.Emoji.AddMark else marks.first().toEmoji())
            }
            emojiAdapter.setMarks(marks)
        }

        /**
         * None shows the dots icon. Other statuses show the presenter's icon for this format and
         * status. statusAdapter.status is kept equal to what the button shows.
         */
        private fun bindStatus(format: WorkFormat, workLibraryStatus: WorkLibraryStatus) {
            binding.apply {
                actionButton.setIconResource(
                    if (workLibraryStatus == WorkLibraryStatus.None)
                        R.drawable.dots
                    else
                        statusPresenter.getStatusIconRes(format, workLibraryStatus)
                )
                statusAdapter.status = workLibraryStatus
            }
        }
    }

    companion object {
        // Length changes inside this range are not shown
        val positionRange = -1000..1000
        /**
         * The five statuses each card's status popup offers, where None is the choice that removes
         * the work from the library.
         */
        private val statusFilters = listOf(
            WorkLibraryStatus.Reading,
            WorkLibraryStatus.Saved,
            WorkLibraryStatus.Finished,
            WorkLibraryStatus.Dislike,
            WorkLibraryStatus.None
        )
    }

    /**
     * Returns canDisplayMultiSelect's answer, and changes nothing when it is false. remove returns
     * true when the position was present, so one call both detects and undoes a selection.
     * Example: with [3, 5], toggling 5 leaves [3], and toggling 7 gives [3, 7].
     */
    fun toggleSelection(position: Int): Boolean {
        return canDisplayMultiSelect().also {
            if (it) {
                when {
                    selectedPositions.remove(position) -> {}
                    else -> selectedPositions.add(position)
                }
                multiSelectMode = selectedPositions.any()
                notifyItemChanged(position)
                multiSelectToggled.invoke(multiSelectMode, selectedCount)
            }
        }
    }

    /**
     * Removes positions through the iterator so each removed row can be redrawn without its mark.
     * With nothing selected it returns early, and the owner is not notified.
     */
    fun clearSelection() {
        if (selectedPositions.any()) {
            val iter = selectedPositions.listIterator()
            while (iter.hasNext()) {
                val position = iter.next()
                iter.remove()
                notifyItemChanged(position)
            }
            multiSelectMode = false
            multiSelectToggled.invoke(multiSelectMode, selectedCount)
        }
    }

    /**
     * Inflates with attachToRoot false, as RecyclerView adds the view itself. Any view type other
     * than the two layouts throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.sticky_header -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
            R.layout.item_card -> WorkViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    /**
     * Popups are dismissed here so their windows do not outlive the list they were opened from.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        menuPopup?.dismiss()
        menuPopup = null
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WorkViewHolder -> holder.bind(position)
            is HeaderViewHolder -> holder.bind(position)
        }
    }

    /**
     * Work holders drop their cover request on recycle. Header holders need no cleanup.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is WorkViewHolder) {
            holder.refreshCover()
        }
    }
}
