/*
 * Draws a book page's library-status panel, with a status button, a hide button, a menu button and
 * an emoji mark picker, and opens the two popup menus behind those buttons. onBindItem takes an
 * ItemPanelAdditional and runs each binding step in turn. Each step writes the panel's views or
 * the holder's shared state: the menu entry list, the emoji adapter and handles to open popups.
 * Every user choice becomes a BookPageEvent passed to bookPageEventHandler. The open download
 * menu's row is refreshed in place through downloadBinding while a download runs.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.MarginLayoutParamsCompat

import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.ViewMenuItemDownloadBinding
import app.author.today.book_page_impl.databinding.ViewMenuItemHideAuthorBinding
import app.author.today.book_page_impl.databinding.ViewMenuItemHideSeriesBinding
import app.author.today.book_page_impl.databinding.ViewMenuItemHideWhatIsItBinding
import app.author.today.book_page_impl.databinding.ViewMenuItemHideWorkBinding
import app.author.today.book_page_impl.databinding.WidgetInLibraryStatusPanelBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelAdditional
import app.author.today.core.extensions.convertDpiToPx
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView
import app.author.today.widgets.app.author.today.widgets.emoji.toEmoji
import app.author.today.widgets.app.author.today.widgets.spinners.EmojiAdapter

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlin.math.min

internal class PanelAdditionViewHolder(
    containerView: View,
    private val bookPageEventHandler: BookPageEventHandler,
    private val libraryStatusPresentationProvider: LibraryStatusPresentationProvider
) : BookPageViewHolder(containerView) {

    /**
     * View binding over containerView, created once per holder and reused on every bind.
     */
    private val binding = WidgetInLibraryStatusPanelBinding.bind(containerView)
    /**
     * Handle to the open main menu, kept so that the layout listener and updateDownloadProgress
     * can dismiss it later; it is null when no menu is tracked.
     */
    private var menuPopup: ListPopupWindow? = null
    /**
     * Handle to the open hide menu; only the layout listener dismisses a popup through this field.
     */
    private var hidePopup: ListPopupWindow? = null
    /**
     * Binding of the download row, set only when the main menu's adapter inflates that row and
     * cleared by updateDownloadProgress once downloading stops.
     */
    private var downloadBinding: ViewMenuItemDownloadBinding? = null

    /**
     * String resource ids of the main menu entries, in display order; buildMenuItems rebuilds it
     * on each bind and the popup adapter reads it live, so a rebind changes an open menu's rows.
     */
    private val menuItems = mutableListOf<Int>()
    /**
     * Created on the first bind only, from that item's allMarks; later binds update its selected
     * marks but never its full mark list.
     */
    private lateinit var emojiAdapter: EmojiAdapter

    init {
        // Open popups are dropped when the panel width changes
        binding.root.addOnLayoutChangeListener { _, left, _, right, _,
                                                 oldLeft, _, oldRight, _ ->
            val width = right - left
            // Both popups size and offset themselves from view widths measured when they open, so
            // their geometry is stale once the width differs.
            val oldWidth = oldRight - oldLeft
            if (width != oldWidth) {
                menuPopup?.dismiss()
                menuPopup = null
                hidePopup?.dismiss()
                hidePopup = null
            }
        }
    }

    /**
     * Order matters: buildMenuItems must run before setupListeners so the menu sees the current
     * entries. updateDownloadProgress runs last and acts on a download row left by an earlier
     * menu.
     */
    override fun onBindItem(bookPageItem: BookPageItem) {
        // Any other BookPageItem type leaves the panel untouched.
        if (bookPageItem !is ItemPanelAdditional) return
        if (!this::emojiAdapter.isInitialized)
            emojiAdapter = EmojiAdapter(itemContext, bookPageItem.allMarks.filterIsInstance<MarkEntity>(), true)

        bindPanelStatus(bookPageItem)
        buildMenuItems(bookPageItem)
        bindEmoji(bookPageItem)
        setupListeners(bookPageItem)
        updateDownloadProgress(bookPageItem)
    }

    private fun bindStatusButton(
        format: WorkFormat,
        workLibraryStatus: WorkLibraryStatus
    ) {
        // With no library status the button gets a fixed label and icon; any other status asks the
        // provider for both, keyed by the work's format.
        if (workLibraryStatus == WorkLibraryStatus.None) {
            binding.firstButton.text = itemContext.getString(R.string.Q)
            binding.firstButton.icon = ContextCompat.getDrawable(itemContext, R.drawable.a)
        } else {
            binding.firstButton.text =
                libraryStatusPresentationProvider.getStatusLabel(format, workLibraryStatus)
            binding.firstButton.icon = ContextCompat.getDrawable(
                itemContext,
                libraryStatusPresentationProvider.getStatusIconRes(format, workLibraryStatus)
            )
        }
    }

    /**
     * The second button shows drawable i when any hide applies, checked in order: the work is
     * disliked, then any author is hidden, then the series is hidden; otherwise it shows drawable
     * c.
     */
    private fun bindPanelStatus(it: ItemPanelAdditional) {
        bindStatusButton(it.format, it.workLibraryStatus)
        if (it.workLibraryStatus == WorkLibraryStatus.Dislike) {
            binding.secondButton.setIconResource(R.drawable.i)
        } else {
            // Each hideByAuthors entry is a pair whose second value marks that author as hidden.
            val hasAuthorBan = it.hideSettings.hideByAuthors.any { it.second }
            if (hasAuthorBan) {
                binding.secondButton.setIconResource(R.drawable.i)
            } else {
                // hideSeries may be null, and the null-safe check treats a missing series as not
                // hidden.
                val series = it.hideSettings.hideSeries
                if (series?.second == true) {
                    binding.secondButton.setIconResource(R.drawable.i)
                } else {
                    binding.secondButton.setIconResource(R.drawable.c)
                }
            }
        }
    }

    /**
     * Each listener captures the item from this bind, so a click acts on the most recently bound
     * item's flags and settings.
     */
    private fun setupListeners(it: ItemPanelAdditional) {
        binding.thirdButton.setOnClickListener { view ->
            showDownloadMenu(view, it)
        }

        // marksAvailable is read at click time: when false, the tap only reports
        // OnMarkClickNotAllowed and no picker opens.
        binding.emojiView.setOnClickListener { _ ->
            if (it.marksAvailable) {
                binding.emojiView.showEmojiPicker(adapter = emojiAdapter) {
                    // Inside the picker callback, it is the picker's chosen value, not the bound
                    // item; it is copied to a list for the event.
                    bookPageEventHandler.handleEvent(BookPageEvent.OnUpdateMarks(it.toList()))
                }
            } else {
                bookPageEventHandler.handleEvent(BookPageEvent.OnMarkClickNotAllowed)
            }
        }

        binding.firstButton.setOnClickListener {
            bookPageEventHandler.handleEvent(BookPageEvent.OnStatusClicked)
        }

        binding.secondButton.setOnClickListener { view ->
            showHideMenu(view, it)
        }
    }

    private fun bindEmoji(it: ItemPanelAdditional) {
        // Only the first MarkEntity among the selected marks is shown; with none, the AddMark
        // placeholder appears.
        binding.emojiView.setEmoji(
            it.selectedMarks.filterIsInstance<MarkEntity>().firstOrNull()?.toEmoji() ?: EmojiView.Emoji.AddMark
        )
        // oldMarks is the item's unfiltered selection and newMarks is what the adapter held before
        // setMarks. The adapter is notified only when they differ, so rebinding with an unchanged
        // selection skips the refresh.
        val oldMarks = it.selectedMarks
        val newMarks = emojiAdapter.getMarks()
        emojiAdapter.setMarks(it.selectedMarks.filterIsInstance<MarkEntity>())
        if (oldMarks != newMarks) {
            emojiAdapter.notifyDataSetChanged()
        }
    }

    private fun buildMenuItems(it: ItemPanelAdditional) {
        // Cleared first so repeated binds do not append duplicates.
        menuItems.clear()
        if (it.downloadEnabled) menuItems.add(R.string.i)
        if (it.canEdit) {
            menuItems.add(R.string.F)
        }
        menuItems.add(R.string.J)
        menuItems.add(R.string.L)
        menuItems.add(R.string.K)
        if (it.canModerate) menuItems.add(R.string.I)
        menuItems.add(R.string.E)
    }

    /**
     * downloadBinding is non-null only after the menu has inflated its download row, so both
     * shimmer calls do nothing until then.
     */
    private fun updateDownloadProgress(it: ItemPanelAdditional) {
        if (it.downloading) {
            downloadBinding?.root?.showShimmer(true)
        } else {
            downloadBinding?.root?.hideShimmer()
        }

        // When downloading stops, the main menu closes and the row binding is dropped; while a
        // download runs, the row is forced back to state J0.
        if (!it.downloading) {
            menuPopup?.dismiss()
            downloadBinding = null
        } else {
            downloadBinding?.motionLayout?.transitionToState(R.id.J0)
        }
    }

    private fun showDownloadMenu(
        view: View,
        bookPageItem: ItemPanelAdditional
    ) {
        // Each click builds a new popup; the previous menuPopup reference is overwritten without a
        // dismiss.
        val popupWindow = ListPopupWindow(itemContext).also {
            it.anchorView = view
            val width = itemContext.convertDpiToPx(210f)
            // A negative offset moves the popup left so its right edge lines up with the anchor's
            // right edge. For example, a 630 px popup on a 150 px button gets an offset of -480.
            val horizontalOffset = -(width - view.width)
            // The vertical offset is +4dp above API level M (23) and -4dp on M and below.
            val verticalOffset = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                itemContext.convertDpiToPx(4f)
            } else {
                -itemContext.convertDpiToPx(4f)
            }
            it.verticalOffset = verticalOffset
            it.horizontalOffset = horizontalOffset
            it.width = width
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setAdapter(object : BaseAdapter() {
                override fun getCount(): Int = menuItems.size

                // The item and its id are the string resource id itself; the click listener
                // switches on that id.
                override fun getItem(position: Int): Any = menuItems[position]

                override fun getItemId(position: Int): Long = menuItems[position].toLong()

                override fun getView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
                ): View {
                    // convertView is never reused, so every call inflates a fresh row; for the
                    // download row, each inflation replaces downloadBinding.
                    val menuItem = getItemId(position).toInt()
                    return LayoutInflater.from(itemContext)
                        .inflate(
                            when (menuItem) {
                                // Each entry id maps to one layout; an id that buildMenuItems adds
                                // but this mapping lacks throws when the row is built.
                                R.string.i -> R.layout.o
                                R.string.F -> R.layout.p
                                R.string.I -> R.layout.u
                                R.string.J -> R.layout.v
                                R.string.L -> R.layout.x
                                R.string.K -> R.layout.w
                                R.string.E -> R.layout.n
                                else -> throw IllegalStateException("unexpected item")
                            },
                            parent,
                            false
                        )
                        .also {
                            if (menuItem == R.string.i) {
                                val binding = ViewMenuItemDownloadBinding.bind(it)
                                downloadBinding = binding
                                // Once a transition completes, requestLayout makes the row
                                // remeasure for its new state.
                                binding.motionLayout.setTransitionListener(object : TransitionAdapter() {
                                    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                                        binding.motionLayout.requestLayout()
                                    }
                                })
                                // The row copies the current downloading flag on creation; later
                                // changes reach it through updateDownloadProgress.
                                binding.root.also {
                                    if (bookPageItem.downloading) {
                                        it.showShimmer(true)
                                    } else {
                                        it.hideShimmer()
                                    }
                                }

                                // The message may be null, and it also decides which state the
                                // action container opens into.
                                binding.statusText.text = bookPageItem.downloadNonAvailableForUserMessage
                                binding.actionContainer.setOnClickListener {
                                    // Tapping toggles the row: from J0 it moves to T when a
                                    // not-available message exists, otherwise to V; from any other
                                    // state it returns to J0.
                                    if (binding.motionLayout.currentState == R.id.J0) {
                                        binding.motionLayout.transitionToState(
                                            if (bookPageItem.downloadNonAvailableForUserMessage != null) {
                                                R.id.T
                                            } else {
                                                R.id.V
                                            }
                                        )
                                    } else {
                                        binding.motionLayout.transitionToState(R.id.J0)
                                    }
                                }
                                // The three texts each start a download in one format: sizeText
                                // for Fb2, downloadTitleText for Epub and progressText for Mobi.
                                binding.sizeText.setOnClickListener {
                                    bookPageEventHandler.handleEvent(
                                        BookPageEvent.OnDownloadClicked(WorkFileFormat.Fb2)
                                    )
                                }
                                binding.downloadTitleText.setOnClickListener {
                                    bookPageEventHandler
                                        .handleEvent(
                                            BookPageEvent.OnDownloadClicked(WorkFileFormat.Epub)
                                        )
                                }
                                binding.progressText.setOnClickListener {
                                    bookPageEventHandler
                                        .handleEvent(
                                            BookPageEvent.OnDownloadClicked(WorkFileFormat.Mobi)
                                        )
                                }
                            }
                        }
                }
            })
            // The id comes from getItemId, so it is the entry's string resource id; an id with no
            // branch here, such as R.string.i, sends no event and leaves the popup open.
            it.setOnItemClickListener { _, _, _, id ->
                when (id.toInt()) {
                    R.string.F -> {
                        bookPageEventHandler.handleEvent(BookPageEvent.OnEditClicked)
                        it.dismiss()
                    }
                    R.string.I -> {
                        bookPageEventHandler.handleEvent(BookPageEvent.OnModerateClicked)
                        it.dismiss()
                    }
                    R.string.J -> {
                        bookPageEventHandler.handleEvent(
                            BookPageEvent.OnOpenInBrowserClicked
                        )
                        it.dismiss()
                    }
                    R.string.L -> {
                        bookPageEventHandler.handleEvent(BookPageEvent.OnShareClicked)
                        it.dismiss()
                    }
                    R.string.K -> {
                        bookPageEventHandler.handleEvent(
                            BookPageEvent.OnReportClicked
                        )
                        it.dismiss()
                    }
                    R.string.E -> {
                        bookPageEventHandler.handleEvent(BookPageEvent.OnCopyToClipboardClicked)
                        it.dismiss()
                    }
                }
                // Runs after every row click, whichever branch ran, so the reference is cleared
                // even when the popup stays open.
                menuPopup = null
            }
            // Set as modal so the popup takes focus while shown.
            it.isModal = true
            it.show()
        }
        // Stored only after show(), so the layout listener and updateDownloadProgress can find
        // this menu.
        menuPopup = popupWindow
    }

    private fun showHideMenu(
        view: View,
        bookPageItem: ItemPanelAdditional
    ) {
        // Rows in order: the work's own dislike toggle, the series if hideSettings has one (a null
        // series is dropped), one row per author, and a final Unit row. Each row pairs its subject
        // with whether it is currently hidden.
        val list = listOfNotNull(
            WorkLibraryStatus.Dislike to (bookPageItem.workLibraryStatus == WorkLibraryStatus.Dislike),
            bookPageItem.hideSettings.hideSeries,
            *bookPageItem.hideSettings.hideByAuthors.toTypedArray(),
            Unit to false
        )
        ListPopupWindow(itemContext).also {
            // Anchored to the third button, so the offset below lines its right edge up with that
            // button's right edge.
            it.anchorView = binding.thirdButton
            it.isModal = true
            val width = itemContext.convertDpiToPx(420f)
            // Available width is the panel width minus the first button's start margin and the
            // third button's end margin; a missing margin counts as 0.
            val availableWidth = binding.root.width.let {
                it - ((binding.firstButton.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.let(MarginLayoutParamsCompat::getMarginStart) ?: 0) -
                    ((binding.thirdButton.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.let(MarginLayoutParamsCompat::getMarginEnd) ?: 0)
            }
            // For example, 420dp is 1260 px at 3x density. With a 1080 px panel and 48 px margins,
            // the available width is 984, so the popup is 984 px wide; a 200 px third button then
            // gives an offset of -784.
            it.width = min(width, availableWidth)
            val horizontalOffset = -(it.width - binding.thirdButton.width)
            it.horizontalOffset = horizontalOffset
            // Unchecked rows keep the checkmark space only while some row is checked
            val visibilityMode = list.firstOrNull { (_, show) -> show }
                ?.let { View.INVISIBLE } ?: View.GONE

            val adapter = object : BaseAdapter() {
                override fun getCount(): Int = list.size
                override fun getItem(position: Int): Pair<Any, Boolean> = list[position]
                override fun getItemId(position: Int) = position.toLong()

                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val (item, show) = getItem(position)
                    when (item) {
                        // A checked row gets the attribute-based background; an unchecked row's
                        // icon follows visibilityMode.
                        WorkLibraryStatus.Dislike -> {
                            val binding = ViewMenuItemHideWorkBinding.inflate(
                                LayoutInflater.from(itemContext),
                                parent, false
                            )
                            if (show) {
                                binding.root.setBackgroundColor(
                                    itemContext.getColorFromAttr(R.attr.a)
                                )
                            } else {
                                binding.iconImage.visibility = visibilityMode
                            }
                            // The content description copies the label as the layout sets it,
                            // since this row's text is not changed in code.
                            binding.root.contentDescription = binding.textLabel.text

                            return binding.root
                        }
                        is Series<*> -> {
                            val binding = ViewMenuItemHideSeriesBinding.inflate(
                                LayoutInflater.from(itemContext),
                                parent, false
                            )
                            if (show) {
                                binding.root.setBackgroundColor(
                                    itemContext.getColorFromAttr(R.attr.a)
                                )
                            } else {
                                binding.iconImage.visibility = visibilityMode
                            }
                            // The label is formatted from R.string.H with the series title; the
                            // Author branch does the same with R.string.G and the author's fio.
                            binding.textLabel.text =
                                itemContext.getString(R.string.H, item.title)
                            binding.root.contentDescription = binding.textLabel.text

                            return binding.root
                        }
                        is Author -> {
                            val binding = ViewMenuItemHideAuthorBinding.inflate(
                                LayoutInflater.from(itemContext),
                                parent, false
                            )
                            if (show) {
                                binding.root.setBackgroundColor(
                                    itemContext.getColorFromAttr(R.attr.a)
                                )
                            } else {
                                binding.iconImage.visibility = visibilityMode
                            }
                            binding.textLabel.text =
                                itemContext.getString(R.string.G, item.fio)
                            binding.root.contentDescription = binding.textLabel.text

                            return binding.root
                        }
                        Unit -> {
                            val binding = ViewMenuItemHideWhatIsItBinding.inflate(
                                LayoutInflater.from(itemContext),
                                parent, false
                            )
                            binding.root.contentDescription = binding.textLabel.text
                            // The final row has show always false, so its divider follows
                            // visibilityMode: it is hidden while some row is checked and removed
                            // when none are.
                            if (!show) binding.divider.visibility = visibilityMode
                            return binding.root
                        }
                    }
                    // Reached only by a subject that matches no branch above, since each branch
                    // returns.
                    throw IllegalStateException("unexpected type of item")
                }
            }
            it.setAdapter(adapter)
            // Each toggle row sends the inverse of its current flag, so a hidden subject is
            // unhidden and the reverse.
            it.setOnItemClickListener { _, _, position, _ ->
                val (item, hidden) = list[position]
                when (item) {
                    WorkLibraryStatus.Dislike -> {
                        bookPageEventHandler.handleEvent(
                            BookPageEvent.OnUpdateHideSettingsForBook(!hidden)
                        )
                    }
                    is Series<*> -> {
                        // The series is cast unchecked to Series<WorkPreview> to fit the event.
                        bookPageEventHandler.handleEvent(
                            BookPageEvent.OnUpdateHideSettingsForSeries(item as Series<WorkPreview>, !hidden)
                        )
                    }
                    is Author -> {
                        bookPageEventHandler.handleEvent(
                            BookPageEvent.OnUpdateHideSettingsForAuthor(item, !hidden)
                        )
                    }
                    // The Unit row sends no event; it shows a dialog whose R.string.B message is
                    // parsed as compact HTML, with an R.string.A button that only closes it.
                    Unit -> {
                        MaterialAlertDialogBuilder(itemContext)
                            .setMessage(
                                HtmlCompat.fromHtml(
                                    itemContext.getString(R.string.B),
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                )
                            )
                            .setPositiveButton(R.string.A, null)
                            .show()
                    }
                    else -> throw IllegalStateException("unexpected type of item")
                }
                // Every row closes the popup after it is handled, the dialog row included.
                it.dismiss()
            }
            // Stored before show(), so the layout listener can dismiss this popup if the width
            // changes.
            hidePopup = it
            it.show()
        }
    }

    companion object
}
