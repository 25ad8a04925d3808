/*
 * Shows the user's library as a list of works, with a bottom shelf bar, a toolbar that switches
 * between standard, search and select modes, and dialogs for filtering and sorting. A Moxy
 * presenter drives the screen. It pushes LibraryState values into onState, which renders one of
 * four outcomes: loading, a common error, an authorization-required layout, or the loaded list.
 * User actions go back to the presenter as method calls: taps, adapter callbacks, search text
 * changes and dialog results. Dialogs are shown on the parent fragment manager under fixed tags,
 * and their results come back through fragment result listeners registered in onViewCreated. Error
 * layouts are inflated lazily from ViewStubs. The scroll position is written into the fragment
 * arguments in onPause and read back once for each new view.
 */
package app.author.today.library.presentation.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewStub
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListPopupWindow

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.*
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.library.R
import app.author.today.library.databinding.ErrorCommonBinding
import app.author.today.library.databinding.ErrorNotLoggedInOfflineBinding
import app.author.today.library.databinding.ErrorNotLoggedInOnlineBinding
import app.author.today.library.databinding.FragmentLibraryBinding
import app.author.today.library.databinding.ToolbarLibraryBinding
import app.author.today.library.domain.entity.FilterByFinishedStatus
import app.author.today.library.domain.entity.FilterByFormat
import app.author.today.library.domain.entity.FilterByShelf
import app.author.today.library.domain.entity.Sorting
import app.author.today.library.presentation.contract.Library
import app.author.today.library.presentation.contract.Library.FormViewModel
import app.author.today.library.presentation.contract.Library.GenreViewModel
import app.author.today.library.presentation.contract.Library.LibraryErrorActions
import app.author.today.library.presentation.contract.Library.LibraryState
import app.author.today.library.presentation.contract.Library.LibraryToolbarState
import app.author.today.library.presentation.contract.Library.MarkViewModel
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryAdapter
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryDiffCallback
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryHeaderDecoration
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem.Header.Companion.typeName
import app.author.today.library.presentation.view.dialog.FilterByFinishedStatusDialogFragment
import app.author.today.library.presentation.view.dialog.FilterByFormDialogFragment
import app.author.today.library.presentation.view.dialog.FilterByFormatDialogFragment
import app.author.today.library.presentation.view.dialog.FilterByGenreDialogFragment
import app.author.today.library.presentation.view.dialog.FilterByMarkDialogFragment
import app.author.today.library.presentation.view.dialog.FiltersDialogFragment
import app.author.today.library.presentation.view.dialog.SortDialogFragment
import app.author.today.market_review_dialog_api.presentation.ShowMarketReviewDialogIfNeed
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen

import by.kirich1409.viewbindingdelegate.viewBinding

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.github.aakira.napier.Napier

import kotlinx.parcelize.Parcelize

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.inject

/**
 * Implements Library.View, so every on/show/open method below is called by the presenter rather
 * than by this class.
 */
class LibraryFragment : MvpBaseFragment(), Library.View {
    override val screenName: String = "library"
    override val screenCategory: String = "library"
    override val layoutResId = R.layout.h
    /**
     * Lazy, so the string resource is resolved on first use, which must happen while the fragment
     * is attached to a context.
     */
    override val humanReadableScreenName by lazy { getString(R.string.k) }
    private var popupWindow: ListPopupWindow? = null
    /**
     * Blocks a second tap-target sequence from starting while one is already running. Both
     * sequence end callbacks reset it to false.
     */
    private var educationShown = false
    /**
     * Assigned in setupRecycler and nulled in onDestroyView, so the adapter does not outlive the
     * view it feeds. Most uses go through safe calls.
     */
    private var adapter: LibraryAdapter? = null
    /**
     * Assigned at the end of setupClickListeners during onViewCreated. It must be set before
     * setupSearchWatcher first runs, because that adds or removes this exact instance.
     */
    private lateinit var textChangeListener: TextWatcher
    /**
     * Read from the arguments in onViewCreated. It is the source of the scroll position that
     * restoreScrollPosition applies.
     */
    private var mainScreen: LibraryMainScreen? = null
    /**
     * Each of these three bindings stays null until its ViewStub is inflated. bindErrorView treats
     * a non-null binding as "already inflated" and skips inflation.
     */
    private var errorCommonBinding: ErrorCommonBinding? = null
    private var notLoggedInOfflineBinding: ErrorNotLoggedInOfflineBinding? = null
    private var notLoggedInOnlineBinding: ErrorNotLoggedInOnlineBinding? = null
    /**
     * The lambda runs only when Moxy builds a new presenter, so refresh starts loading at creation
     * and is not repeated for a presenter Moxy already holds.
     */
    private val presenter: Library.Presenter by moxyPresenter {
        getKoin().get<Library.Presenter>().apply { refresh() }
    }

    private val marketReviewDialog: ShowMarketReviewDialogIfNeed by inject()
    private val statusPresentationProvider: LibraryStatusPresentationProvider by inject()

    /**
     * Local copy of the toolbar mode. setToolbarState compares against it so that redundant
     * switches do not re-run transitions or notify the presenter again.
     */
    private var toolbarState: LibraryToolbarState = LibraryToolbarState.Standard
    /**
     * True for each fresh view. The first loaded state restores the scroll and clears this flag,
     * and onDestroyView sets it back to true.
     */
    private var restoreScrollPending = true

    /**
     * Bound through the view-binding delegate, so it is only usable between onViewCreated and
     * onDestroyView.
     */
    private val libraryFragmentBinding: FragmentLibraryBinding by viewBinding(FragmentLibraryBinding::bind)
    private val toolbarBinding: ToolbarLibraryBinding get() = libraryFragmentBinding.toolbar

    /**
     * The cast throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    private fun setupToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbarBinding.toolbar)
    }

    private fun setupBottomNavigation() {
        libraryFragmentBinding.bottomNavigationView.apply {
            // Turns off the view's own state saving, so a restored view cannot bring back a stale
            // selected item. Selection comes only from presenter state in updateBottomNavigation.
            isSaveEnabled = false

            // Three of the shelf items get their labels from the status provider with
            // WorkFormat.Any. The item for FilterByShelf.All keeps its menu title.
            menu.findItem(R.id.L0).title =
                statusPresentationProvider.getStatusLabel(WorkFormat.Any, WorkLibraryStatus.Reading)
            menu.findItem(R.id.M0).title =
                statusPresentationProvider.getStatusLabel(WorkFormat.Any, WorkLibraryStatus.Saved)
            menu.findItem(R.id.K0).title =
                statusPresentationProvider.getStatusLabel(WorkFormat.Any, WorkLibraryStatus.Finished)
        }
    }

    private fun showEmptyMessage(emptyMessage: String?) {
        // Both null and "" count as no message. For example, null hides the text and the image,
        // while "Nothing here" shows both.
        val isShowEmptyMessage = !emptyMessage.isNullOrEmpty()

        libraryFragmentBinding.textView.run {
            text = emptyMessage
            visibility = if (isShowEmptyMessage) View.VISIBLE else View.GONE
        }

        libraryFragmentBinding.imageView.run {
            isVisible = isShowEmptyMessage
        }
    }

    private fun setupFragmentResultListeners() {
        // Each listener reads a Parcelable under a fixed key. A missing entry or one of another
        // type gives null, and the safe run then skips the presenter call. The listener is bound
        // to this fragment's lifecycle, so results posted while it is stopped are delivered on the
        // next start.
        setFragmentResultListener(FILTERS_DIALOG_REQUEST_KEY) { _, bundle ->
            bundle.getParcelable<FiltersDialogFragment.ResultData>("app.author.today.reader.filters_result")
                ?.run { presenter.applyFilter(filter) }
        }

        // The genre dialog's result carries currentFilter, which is passed unchanged to the
        // presenter.
        setFragmentResultListener(FILTER_BY_GENRE_DIALOG_REQUEST) { _, bundle ->
            bundle.getParcelable<FilterByGenreDialogFragment.ResultData>("app.author.today.reader.filter_by_genre_result")
                ?.run { presenter.filterByGenre(currentFilter) }
        }

        setFragmentResultListener(FILTER_BY_FORM_DIALOG_REQUEST) { _, bundle ->
            bundle.getParcelable<FilterByFormDialogFragment.ResultData>("app.author.today.reader.filter_by_form_result")
                ?.run { presenter.filterByForm(currentFilterByForm) }
        }

        // The sort dialog's chosen ordering goes straight to presenter.sortBy. A result reaches
        // this listener only if it is posted under exactly this request key and bundle key.
        setFragmentResultListener(SORTING_BY_DATE_DIALOG_REQUEST) { _, bundle ->
            bundle.getParcelable<SortDialogFragment.ResultData>("app.author.today.reader.sorting__by_date_result")
                ?.run { presenter.sortBy(currentSorting) }
        }

        // The finished-status dialog returns newFilterByFinishedStatus under its own data key.
        setFragmentResultListener(FILTER_BY_FINISHED_STATUS_DIALOG_REQUEST) { _, bundle ->
            bundle.getParcelable<FilterByFinishedStatusDialogFragment.ResultData>(
                "app.author.today.reader.filter_by_finished_status_dialog_fragment.data_key"
            )?.run {
                presenter.filterByFinishedStatus(newFilterByFinishedStatus)
            }
        }

        setFragmentResultListener(FILTER_BY_FORMAT_DIALOG_REQUEST) { _, bundle ->
            bundle.getParcelable<FilterByFormatDialogFragment.ResultData>(
                "app.author.today.reader.filter_by_format_dialog_fragment.data_key"
            )?.run {
                presenter.filterByFormat(newFilter)
            }
        }

        // The mark filter can be null, as in showFilterByMark, and it is forwarded as is.
        setFragmentResultListener(FILTER_BY_MARK_DIALOG_REQUEST_KEY) { _, bundle ->
            bundle.getParcelable<FilterByMarkDialogFragment.ResultData>("app.author.today.reader.filter_by_mark_result")
                ?.run {
                    presenter.filterByMark(currentFilter)
                }
        }
    }

    /**
     * Builds the adapter, wires its callbacks to the presenter, then attaches it to the
     * RecyclerView with a linear layout manager. It runs in onViewCreated, before any state can
     * reach onState.
     */
    private fun setupRecycler() {
        val adapter = LibraryAdapter(diffCallback = LibraryDiffCallback)
        adapter.apply {
            // Multi-select is refused while the search container is visible, so long-press
            // selection cannot start during a search.
            canDisplayMultiSelect = { !toolbarBinding.searchContainer.isVisible }

            //выбор единичной работы
            multiSelectToggled = { result, count ->
                presenter.onItemsSelected(selectedPositions)
                libraryFragmentBinding.swipeRefreshLayout.isEnabled = !result

                val state = when {
                    // For example, result true with count 2 gives Select. Result false while in
                    // Select gives Standard. Result true with count 0 keeps the current mode.
                    result && count > 0 -> LibraryToolbarState.Select
                    toolbarState is LibraryToolbarState.Select -> LibraryToolbarState.Standard
                    else -> toolbarState
                }
                setToolbarState(state)
                toolbarBinding.searchHintText.text = count.toString()
            }

            //выбор категории и сохранение
            changeItemStatus = { workId, status ->
                presenter.changeLibraryStatus(setOf(workId), status)

                if (status == WorkLibraryStatus.Finished) marketReviewDialog.show(
                    parentFragmentManager,
                    viewLifecycleOwner
                )
            }

            // onChanged(marks) is called right after the presenter request is made, not after it
            // succeeds. A failure is only logged through Napier.
            changeMarks = { workId, marks, onChanged -> presenter.changeMarks(workId, marks) { Napier.e("marks not changed", it) }; onChanged(marks) }

            // The boolean flag is passed through untouched to presenter.openWork.
            openWork = { workId: Int, flag: Boolean ->
                presenter.openWork(workId, flag)
            }

            // Navigates first, then records a screen event for the web view opened for the author.
            // eventManager comes from the base fragment.
            openAuthor =
                { author ->
                    presenter.openAuthorPage(author)
                    eventManager.trackEvent(EventManager.AuthorTodayEvent.Screen(
                        "author_page_web_view",
                        "AuthorTodayWebView",
                        "web_view"
                    ))
                }

            // Same pattern as openAuthor, with the series id and a separate screen name.
            openSeria = { serialId ->
                presenter.openSeries(serialId)
                eventManager.trackEvent(EventManager.AuthorTodayEvent.Screen(
                    "seria_page_web_view",
                    "AuthorTodayWebView",
                    "web_view"
                ))
            }
        }
        // Stored after all callbacks are set, so the adapter the RecyclerView receives below is
        // already fully wired.
        this@LibraryFragment.adapter = adapter
        libraryFragmentBinding.recyclerView.isNestedScrollingEnabled = false
        libraryFragmentBinding.recyclerView.apply {
            val mLayoutManager = LinearLayoutManager(this@LibraryFragment.context)
            // This prefetch count only applies when this list's layout manager sits inside another
            // RecyclerView.
            mLayoutManager.initialPrefetchItemCount = 6
            layoutManager = mLayoutManager
            this.adapter = this@LibraryFragment.adapter
        }
    }

    /**
     * Hides the online and common error layouts, the app bar and the bottom bar. It then shows the
     * offline authorization layout, inflating it on first use. Retry calls refresh, and the image
     * acts as back.
     */
    private fun showAuthRequiredOfflineError() {
        notLoggedInOnlineBinding?.root?.visibility = GONE
        errorCommonBinding?.root?.visibility = GONE

        toolbarBinding.appBar.visibility = GONE
        libraryFragmentBinding.bottomNavigationView.visibility = GONE

        // The setup lambda runs only on the first inflation for this view. Later calls reuse the
        // stored binding and rely on the visibility line after this call.
        bindErrorView(
            coordinatorLayout = libraryFragmentBinding.root,
            resourceId = R.id.l,
            binding = notLoggedInOfflineBinding,
            inflation = ErrorNotLoggedInOfflineBinding::bind
        ) {
            notLoggedInOfflineBinding = it

            it.button.setOnClickListener {
                presenter.refresh()
            }

            it.imageView.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        // Needed on repeat calls, because bindErrorView returns early once the binding exists.
        notLoggedInOfflineBinding?.root?.isVisible = true
        // Stops the spinner and hides the swipe layout along with the error.
        updateRefreshLayout(false)
    }

    /**
     * Same layout handling as the offline variant, but the button reports
     * LibraryErrorActions.Login to the presenter instead of refreshing.
     */
    private fun showAuthRequiredOnlineError() {
        notLoggedInOfflineBinding?.root?.visibility = GONE
        errorCommonBinding?.root?.visibility = GONE

        toolbarBinding.appBar.visibility = GONE
        libraryFragmentBinding.bottomNavigationView.visibility = GONE

        bindErrorView(
            coordinatorLayout = libraryFragmentBinding.root,
            resourceId = R.id.m,
            binding = notLoggedInOnlineBinding,
            inflation = ErrorNotLoggedInOnlineBinding::bind
        ) {
            notLoggedInOnlineBinding = it
            it.button.setOnClickListener {
                presenter.onErrorAction(LibraryErrorActions.Login)
            }
            it.root.isVisible = true
            it.imageView.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        notLoggedInOnlineBinding?.root?.isVisible = true
        updateRefreshLayout(false)
    }

    /**
     * Hides every error layout and the bottom bar and starts the refresh spinner. It disables the
     * toolbar icons until the loaded branch of onState enables them again.
     */
    private fun showLoading() {
        hideErrorViews()

        libraryFragmentBinding.bottomNavigationView.visibility = GONE
        errorCommonBinding?.root?.visibility = GONE

        // An app bar that is already visible stays visible during a reload. Any other visibility
        // becomes GONE.
        if (toolbarBinding.appBar.visibility != VISIBLE) toolbarBinding.appBar.visibility = GONE
        updateRefreshLayout(true)
        setToolbarButtonsEnabled(false)
    }

    /**
     * The same flag drives both the spinner and the layout's visibility, so false hides the whole
     * swipe layout. The loaded branch of onState sets the two separately.
     */
    private fun updateRefreshLayout(shouldRefresh: Boolean) {
        libraryFragmentBinding.swipeRefreshLayout.isRefreshing = shouldRefresh
        libraryFragmentBinding.swipeRefreshLayout.isVisible = shouldRefresh
    }

    /**
     * When watching is turned off, the field is cleared before the watcher is removed, so that
     * clear still fires one empty search. Focus moves to actionsContainer so the field loses focus
     * and hides the keyboard.
     */
    private fun setupSearchWatcher(editText: EditText, enableWatching: Boolean) {
        if (enableWatching) {
            editText.addTextChangedListener(textChangeListener)
        } else {
            editText.text.clear()
            toolbarBinding.actionsContainer.requestFocus()
            toolbarBinding.searchInput.removeTextChangedListener(textChangeListener)
        }
    }

    /**
     * Detaches the item listener first, so that setting badges and selectedItemId cannot call
     * onMenuItemSelected and send a shelf change back to the presenter. It reattaches the listener
     * at the end.
     */
    private fun updateBottomNavigation(libraryState: LibraryState.OnWorksLoaded) {
        libraryFragmentBinding.bottomNavigationView.run {
            setOnItemSelectedListener(null)
            // A shelf missing from countByStatuses counts as 0, which keeps its badge hidden.
            updateBadge(
                bottomNavigation = this,
                menuItemId = R.id.J0,
                countOfWorks = libraryState.countByStatuses[FilterByShelf.All] ?: 0,
                checked = libraryState.filterByShelf == FilterByShelf.All
            )
            updateBadge(
                bottomNavigation = this,
                menuItemId = R.id.L0,
                countOfWorks = libraryState.countByStatuses[FilterByShelf.Reading] ?: 0,
                checked = libraryState.filterByShelf == FilterByShelf.Reading
            )
            updateBadge(
                bottomNavigation = this,
                menuItemId = R.id.K0,
                countOfWorks = libraryState.countByStatuses[FilterByShelf.Finished] ?: 0,
                checked = libraryState.filterByShelf == FilterByShelf.Finished
            )
            updateBadge(
                bottomNavigation = this,
                menuItemId = R.id.M0,
                countOfWorks = libraryState.countByStatuses[FilterByShelf.Saved] ?: 0,
                checked = libraryState.filterByShelf == FilterByShelf.Saved
            )
            // The four bar shelves map to their items. Any other shelf, such as one picked from
            // the more-statuses popup, selects the item with id X.
            selectedItemId = when (libraryState.filterByShelf) {
                FilterByShelf.All -> R.id.J0
                FilterByShelf.Reading -> R.id.L0
                FilterByShelf.Finished -> R.id.K0
                FilterByShelf.Saved -> R.id.M0
                else -> R.id.X
            }
            setOnItemSelectedListener { onMenuItemSelected(it) }
        }
    }

    /**
     * Inflates a ViewStub once and hands the binding to setup. It does nothing when the binding
     * already exists or the stub is not found.
     */
    private fun <T : ViewBinding> bindErrorView(
        coordinatorLayout: ViewGroup,
        @IdRes resourceId: Int,
        binding: T?,
        inflation: (View) -> T,
        setup: (T) -> Unit
    ) {
        if (binding != null) return
        // An inflated ViewStub replaces itself in the hierarchy, so after the first inflation this
        // lookup returns null. After the view is recreated, the stub exists again and the binding
        // field has been nulled.
        val stub = coordinatorLayout.findViewById<ViewStub>(resourceId) ?: return
        setup(inflation(stub.inflate()))
    }

    /**
     * Configures one item's badge. The offset grows with the digit count: 50 gives 0, 150 gives
     * 8dp, 1500 gives 18dp, and 12000 gives 26dp.
     */
    private fun updateBadge(
        bottomNavigation: BottomNavigationView,
        @IdRes
        menuItemId: Int,
        countOfWorks: Int,
        checked: Boolean
    ) {
        bottomNavigation.getOrCreateBadge(menuItemId).run {
            backgroundColor = bottomNavigation.context.getColorFromAttr(R.attr.d)

            // Five characters caps the shown number at 9999 followed by a plus sign, so 12000 is
            // displayed as 9999+.
            maxCharacterCount = 5

            horizontalOffset = (
                when {
                    countOfWorks > 9999 -> bottomNavigation.context.dpToPx(26F)
                    countOfWorks > 999 -> bottomNavigation.context.dpToPx(18F)
                    countOfWorks > 99 -> bottomNavigation.context.dpToPx(8F)
                    else -> {
                        0
                    }
                }
            )
            number = countOfWorks
            // A badge appears only on the checked item and only for a positive count, so at most
            // one of the four shelf badges is visible after an update.
            isVisible = countOfWorks > 0 && checked
        }
    }


    /**
     * Pushes fresh filter values into a FiltersDialogFragment that is already open, found by its
     * tag. If no such dialog is showing, nothing happens. Format and finished-status titles are
     * resolved to strings here.
     */
    private fun updateFiltersDialog(
        filterByForm: FormViewModel,
        filterByFormat: FilterByFormat,
        filterByGenre: GenreViewModel,
        filterByFinishedStatus: FilterByFinishedStatus,
        filterByMark: MarkViewModel?,
        marksExist: Boolean,
        isDefaultPopUpFilters: Boolean
    ) {
        val filterListener =
            (parentFragmentManager.findFragmentByTag(
                filterDialogTag
            ) as? FiltersDialogFragment)
        filterListener?.setFilters(
            filterByForm,
            getString(filterByFormat.titleId),
            filterByGenre.name,
            getString(filterByFinishedStatus.titleId),
            filterByMark,
            marksExist,
            isDefaultPopUpFilters
        )
    }

    /**
     * Applies the toolbar layout for the current toolbarState. Search mode also raises the
     * keyboard and focuses the input.
     */
    private fun updateToolbarState() {
        when (toolbarState) {
            LibraryToolbarState.Standard -> showStandardToolbar()
            LibraryToolbarState.Search -> {
                showSearchToolbar()
                with(toolbarBinding.searchInput) {
                    // Posted, so the keyboard request and focus happen after the visibility
                    // changes above have been applied. The nullable cast skips the keyboard if the
                    // service is missing.
                    post {
                        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                            ?.toggleSoftInputFromWindow(applicationWindowToken, InputMethodManager.SHOW_IMPLICIT, 0)
                        requestFocus()
                    }
                }
            }

            LibraryToolbarState.Select -> showSelectToolbar()
        }
    }

    /**
     * Shows the common error layout with the message and a retry button that calls refresh. It
     * hides the authorization layouts, the app bar and the bottom bar.
     */
    private fun showError(message: String) {
        hideErrorViews()
        toolbarBinding.appBar.visibility = GONE
        libraryFragmentBinding.bottomNavigationView.visibility = GONE

        bindErrorView(
            coordinatorLayout = libraryFragmentBinding.root,
            resourceId = R.id.k,
            binding = errorCommonBinding,
            inflation = ErrorCommonBinding::bind
        ) {
            errorCommonBinding = it

            it.imageView.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            it.button.setOnClickListener {
                presenter.refresh()
            }

            it.textView.text = message
            it.root.visibility = VISIBLE
        }
        // Repeats the text and visibility from the setup lambda, because that lambda only runs on
        // first inflation. These lines cover later errors.
        errorCommonBinding?.textView?.text = message
        errorCommonBinding?.root?.visibility = VISIBLE
        updateRefreshLayout(false)
    }

    /**
     * A blank title clears and hides the subtitle. Otherwise the subtitle is formatted from the
     * title and the count. The transition animates the change inside tabsContainer.
     */
    private fun updateToolbarStatus(title: String, count: Int) {
        with(toolbarBinding) {
            TransitionManager.beginDelayedTransition(tabsContainer)
            subtitleText.text = if (title.isNotBlank()) getString(R.string.V, title, count) else ""
            subtitleText.isGone = title.isBlank()
        }
    }

    /**
     * Acts only when the adapter is present and returns selected ids. All of them are sent in one
     * presenter call, the selection is cleared, and the positions left after clearing are
     * reported.
     */
    private fun changeStatus(status: WorkLibraryStatus) {
        adapter?.selectedWorkIds?.run {
            presenter.changeLibraryStatus(this, status)
            adapter?.clearSelection()
            presenter.onItemsSelected(adapter?.selectedPositions ?: emptyList())
        }
    }

    /**
     * Gives every education target the same styling: no tint, outer circle color from a theme
     * attribute, no shadow, and cancelable.
     */
    private fun applyTapTargetStyle(tap: TapTarget): TapTarget = tap
        .tintTarget(false)
        .outerCircleColorInt(requireContext().getColorFromAttr(R.attr.b))
        .drawShadow(false)
        .cancelable(true)

    /**
     * Uses the given view's window token, so the view must still be attached for the hide request
     * to apply.
     */
    private fun hideKeyboard(view: View) {
        val inputMethodManager = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides only the two authorization layouts. Callers hide the common error layout separately
     * where needed.
     */
    private fun hideErrorViews() {
        notLoggedInOfflineBinding?.let {
            it.root.isVisible = false
        }
        notLoggedInOnlineBinding?.let {
            it.root.isVisible = false
        }
    }

    /**
     * Search mode shows only the search container and adds the text watcher.
     */
    private fun showSearchToolbar() = with(toolbarBinding) {
        TransitionManager.beginDelayedTransition(appBar)
        searchContainer.isVisible = true
        titleContainer.isVisible = false
        actionsContainer.isVisible = false

        setupSearchWatcher(searchInput, true)
    }

    /**
     * Select mode shows the actions container. Turning off watching also clears the search text,
     * which sends one empty search.
     */
    private fun showSelectToolbar() = with(toolbarBinding) {
        TransitionManager.beginDelayedTransition(appBar)
        titleContainer.isVisible = false
        searchContainer.isVisible = false
        actionsContainer.isVisible = true
        setupSearchWatcher(searchInput, false)
    }

    private fun showStandardToolbar() = with(toolbarBinding) {
        TransitionManager.beginDelayedTransition(appBar)
        titleContainer.isVisible = true
        searchContainer.isVisible = false
        actionsContainer.isVisible = false
        setupSearchWatcher(searchInput, false)
    }

    /**
     * Always returns true, so the bottom bar accepts every selection. The four shelf items filter
     * directly.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.J0 -> presenter.filterByShelf(filterByReadStatus = FilterByShelf.All)
            R.id.L0 -> presenter.filterByShelf(filterByReadStatus = FilterByShelf.Reading)
            R.id.K0 -> presenter.filterByShelf(filterByReadStatus = FilterByShelf.Finished)
            R.id.M0 -> presenter.filterByShelf(filterByReadStatus = FilterByShelf.Saved)
            // The item with id X toggles: with no popup open it asks the presenter to load works,
            // and with a popup open it dismisses the popup and reports the search as closed.
            R.id.X -> if (popupWindow == null) presenter.loadWorks() else {
                popupWindow?.dismiss()
                popupWindow = null
                presenter.onSearchClosed()
            }
        }
        return true
    }

    /**
     * Runs only once per view. If mainScreen is missing, it scrolls to position 0 with offset 0.
     */
    private fun restoreScrollPosition() {
        if (restoreScrollPending) {
            libraryFragmentBinding.recyclerView.layoutManager?.run {
                if (this is LinearLayoutManager) {
                    val position = mainScreen?.scrollItemPosition ?: 0
                    val offset = mainScreen?.offset ?: 0
                    scrollToPositionWithOffset(position, offset)
                }
            }
            restoreScrollPending = false
        }
    }

    /**
     * The fragment instance outlives its view, so every view-bound reference is dropped here. The
     * popup is dismissed so it does not stay anchored to a destroyed bar.
     */
    override fun onDestroyView() {
        restoreScrollPending = true
        notLoggedInOfflineBinding = null
        notLoggedInOnlineBinding = null
        errorCommonBinding = null
        adapter = null
        popupWindow?.dismiss()
        popupWindow = null

        super.onDestroyView()
    }

    /**
     * Hands the current selection to the presenter, which can return it in a later state's
     * selectedItems. It also saves the scroll position before the fragment state can be saved.
     */
    override fun onPause() {
        adapter?.selectedPositions?.let { presenter.onItemsSelected(it) }
        saveScrollPosition()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Every resume tells the presenter the search is closed.
        presenter.onSearchClosed()
    }

    /**
     * The arguments must hold a LibraryMainScreen under its class name. A missing entry throws
     * IllegalArgumentException with the message below, and a different screen type fails the cast.
     * The adapter and text watcher are created here, before any state arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainScreen = requireNotNull(
            requireArguments().getParcelable<AuthorTodayFragmentScreen>(LibraryMainScreen::class.java.name)
        ) {
            "Fragment Screen (${LibraryMainScreen::class.java.name}) is null"
        } as LibraryMainScreen

        libraryFragmentBinding.bottomNavigationView.isSaveEnabled = false
        setupToolbar()
        setupBottomNavigation()
        setupClickListeners()
        setupRecycler()
        setupFragmentResultListeners()
    }

    /**
     * Shows a five-step tap-target tour over the toolbar icons and two bottom bar items. With
     * touch exploration on, it skips the tour but still reports it as shown.
     */
    override fun showEducation() {
        val manager =
            requireActivity().applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val a11yEnabled = manager.isTouchExplorationEnabled

        if (a11yEnabled) {
            presenter.onEducationShown()
            return
        }

        if (educationShown) {
            return
        }
        // Returning before the flag is set means a later call can still start the tour once an
        // activity is available.
        val target = activity ?: return
        educationShown = true
        val targets =
            listOf(
                applyTapTargetStyle(
                    TapTarget.forView(
                        toolbarBinding.closeIcon,
                        getString(R.string.I),
                        getString(R.string.H)
                    ).id(
                        0
                    )
                ),
                applyTapTargetStyle(
                    TapTarget.forView(
                        toolbarBinding.filterIconFive,
                        getString(R.string.E),
                        getString(R.string.D)
                    ).id(1)
                ),
                applyTapTargetStyle(
                    TapTarget.forView(
                        toolbarBinding.sortIcon,
                        getString(R.string.K),
                        getString(R.string.J)
                    ).id(
                        2
                    )
                ),
                applyTapTargetStyle(
                    TapTarget.forView(
                        libraryFragmentBinding.bottomNavigationView.findViewById(R.id.J0),
                        getString(R.string.M),
                        getString(R.string.L)
                    ).id(3)
                ),
                applyTapTargetStyle(
                    TapTarget.forView(
                        libraryFragmentBinding.bottomNavigationView.findViewById(R.id.X),
                        getString(R.string.G),
                        getString(R.string.F)
                    ).id(4)
                )
            )

        // Both cancel and finish report the tour as shown and clear the guard. Individual steps
        // are ignored.
        TapTargetSequence(target).listener(object : TapTargetSequence.Listener {
            override fun onSequenceCanceled(lastTarget: TapTarget) {
                presenter.onEducationShown()
                educationShown = false
            }

            override fun onSequenceFinish() {
                presenter.onEducationShown()
                educationShown = false
            }

            override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {}
        }).targets(targets).start()
    }

    /**
     * Shows a dialog only when none with this tag exists in the parent fragment manager. This
     * prevents duplicates from repeated presenter calls or from a dialog restored after
     * recreation.
     */
    override fun showFilterByGenre(
        filterByGenre: GenreViewModel,
        genres: Array<GenreViewModel>
    ) {
        if (parentFragmentManager.findFragmentByTag(FILTER_BY_GENRE_DIALOG_TAG) == null) {
            FilterByGenreDialogFragment.newInstance(filterByGenre, genres)
                .show(parentFragmentManager, FILTER_BY_GENRE_DIALOG_TAG)
        }
    }

    override fun showFilterByForm(filterByFormViewModel: FormViewModel, forms: List<FormViewModel>) {
        if (parentFragmentManager.findFragmentByTag(FILTER_BY_FORM_DIALOG_TAG) == null) {
            FilterByFormDialogFragment.newInstance(filterByFormViewModel, forms)
                .show(parentFragmentManager, FILTER_BY_FORM_DIALOG_TAG)
        }
    }

    /**
     * Creates the combined filters dialog under filterDialogTag. While it stays open,
     * updateFiltersDialog keeps it current.
     */
    override fun openFilters(
        filterByGenre: GenreViewModel,
        filterByForm: FormViewModel,
        filterByFormat: FilterByFormat,
        filterByFinishedStatus: FilterByFinishedStatus,
        filterByMark: MarkViewModel?,
        marksExist: Boolean,
        isDefaultPopUpFilters: Boolean
    ) {
        if (parentFragmentManager.findFragmentByTag(filterDialogTag) == null) {
            val dialog = FiltersDialogFragment.create(
                filterByGenre.name,
                filterByForm,
                getString(filterByFormat.titleId),
                getString(filterByFinishedStatus.titleId),
                filterByMark,
                marksExist,
                isDefaultPopUpFilters
            )
            dialog.show(parentFragmentManager, filterDialogTag)
        }
    }

    override fun showFilterByFinishedStatus(filterByFinishedStatus: FilterByFinishedStatus) {
        if (parentFragmentManager.findFragmentByTag(FILTER_BY_FINISHED_STATUS_DIALOG_TAG) == null) {
            FilterByFinishedStatusDialogFragment.newInstance(filterByFinishedStatus)
                .show(parentFragmentManager, FILTER_BY_FINISHED_STATUS_DIALOG_TAG)
        }
    }

    override fun showFilterByFormat(filterByFormat: FilterByFormat) {
        if (parentFragmentManager.findFragmentByTag(FILTER_BY_FORMAT_DIALOG_TAG) == null) {
            FilterByFormatDialogFragment.newInstance(filterByFormat)
                .show(parentFragmentManager, FILTER_BY_FORMAT_DIALOG_TAG)
        }
    }

    override fun showFilterByMark(filterByMark: MarkViewModel?, allMarks: List<MarkViewModel>) {
        if (parentFragmentManager.findFragmentByTag(FILTER_BY_MARK_DIALOG_TAG) == null) {
            FilterByMarkDialogFragment.newInstance(filterByMark, allMarks)
                .show(parentFragmentManager, FILTER_BY_MARK_DIALOG_TAG)
        }
    }

    /**
     * Replaces any open popup with a 250dp list anchored to the bottom bar and aligned to its end.
     */
    override fun openMoreStatusesPopup(classes: List<Pair<FilterByShelf, Int>>) {
        popupWindow?.dismiss()

        popupWindow = ListPopupWindow(requireContext()).apply {
            setContentWidth(requireContext().dpToPx(250F))
            anchorView = libraryFragmentBinding.bottomNavigationView
            setDropDownGravity(Gravity.END)
            setAdapter(MoreStatusesAdapter(classes, this@LibraryFragment))
            // A click records an analytics event named after the shelf, applies that shelf, and
            // closes the popup. Any shelf other than the four listed makes error() throw
            // IllegalStateException.
            setOnItemClickListener { _, _, position, _ ->
                val shelfStatuses = classes[position].first

                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnViewClick(
                        buttonName = when (shelfStatuses) {
                            FilterByShelf.Liked -> getString(R.string.w)
                            FilterByShelf.Purchased -> getString(R.string.x)
                            FilterByShelf.Hidden -> getString(R.string.u)
                            FilterByShelf.WithMarks -> getString(R.string.A)
                            else -> error("Unknown status $shelfStatuses")
                        },
                        screenName = humanReadableScreenName,
                        additionalInfo = additionalInfo
                    )
                )

                presenter.filterByShelf(shelfStatuses)
                popupWindow?.dismiss()
                popupWindow = null
            }
            show()
        }
    }

    override fun showMessage(message: String, isError: Boolean) {
        // messageManager comes from the base fragment. When it is null, the message is silently
        // dropped.
        messageManager?.showInfoMessage(message, isError = isError)
    }

    override fun openSorting(sorted: Sorting) {
        if (parentFragmentManager.findFragmentByTag(SORTING_BY_DATE_DIALOG_TAG) == null) {
            SortDialogFragment.newInstance(sorted)
                .show(parentFragmentManager, SORTING_BY_DATE_DIALOG_TAG)
        }
    }

    /**
     * The three toolbar icons are disabled while loading and enabled again once works are loaded.
     */
    private fun setToolbarButtonsEnabled(enabled: Boolean) {
        with(toolbarBinding) {
            closeIcon.isEnabled = enabled
            filterIconFive.isEnabled = enabled
            sortIcon.isEnabled = enabled
        }
    }

    /**
     * An unchanged state returns early. This also stops onState, which passes back the presenter's
     * own toolbar state, from re-notifying the presenter.
     */
    private fun setToolbarState(state: LibraryToolbarState) {
        if (toolbarState == state) return
        toolbarState = state
        updateToolbarState()
        presenter.changeToolbarState(state)
    }

    /**
     * Routes each LibraryState to its renderer. Only the loaded branch shows the bottom bar, app
     * bar and list together.
     */
    override fun onState(state: LibraryState) {
        when (state) {
            is LibraryState.OnLoading ->
                showLoading()

            LibraryState.OnAuthorizationRequiredOnline ->
                showAuthRequiredOnlineError()

            is LibraryState.OnError ->
                showError(message = state.message)

            LibraryState.OnAuthorizationRequiredOffline ->
                showAuthRequiredOfflineError()

            is LibraryState.OnWorksLoaded -> {
                libraryFragmentBinding.bottomNavigationView.isVisible = true
                hideErrorViews()

                // Counts distinct work ids and skips headers. For example, Header, Work 5, Work 7,
                // Work 5 gives a count of 2.
                val uniqueWorksIds = state.libraryAdapterItems
                    .asSequence()
                    .filterIsInstance<LibraryItem.Work>()
                    .map { it.work.workId }
                    .toSet()

                updateToolbarStatus(state.filtersString, uniqueWorksIds.size)
                updateFiltersDialog(
                    state.filterByForm, state.filterByFormat, state.filterByGenre,
                    state.filterByFinishedStatus, state.filterByMark, state.marksAvailable,
                    state.isDefaultPopUpFilters
                )

                errorCommonBinding?.root?.visibility = View.GONE
                toolbarBinding.appBar.isVisible = true
                toolbarBinding.backIcon.isVisible = !state.isDefaultPopUpFilters
                libraryFragmentBinding.swipeRefreshLayout.isRefreshing = false
                libraryFragmentBinding.swipeRefreshLayout.isVisible = true

                setToolbarState(state.toolbarState)
                adapter?.run {
                    // Adapter marks are rebuilt from allMarks, with an empty list as each
                    // MarkEntity's fourth argument.
                    items = state.allMarks.map { MarkEntity(it.id, it.name, it.code, emptyList()) }
                    marksVisible = (
                        state.marksAvailable ||
                                state.filterByShelf == FilterByShelf.WithMarks
                    )
                }

                val header = state.libraryAdapterItems.find { it is LibraryItem.Header }
                // With a header present, the header decoration is added only once and groupBy
                // takes the first header's typeName. Without one, the decoration at index 0, the
                // only one this fragment adds, is removed and groupBy is cleared.
                if (header != null) {
                    if (libraryFragmentBinding.recyclerView.itemDecorationCount == 0) {
                        libraryFragmentBinding.recyclerView.addItemDecoration(LibraryHeaderDecoration(adapter!!))
                    }
                    adapter?.groupBy = with(LibraryItem.Header) { (
                        state.libraryAdapterItems.find { it is LibraryItem.Header }
                                as LibraryItem.Header
                    ).typeName }
                } else {
                    if (libraryFragmentBinding.recyclerView.itemDecorationCount != 0) {
                        libraryFragmentBinding.recyclerView.removeItemDecorationAt(0)
                        adapter?.groupBy = null
                    }
                }

                // When changes should not animate, the item animator is detached for this submit
                // and kept for reattachment afterwards.
                var animator: RecyclerView.ItemAnimator? = null
                if (!state.animateChangeItems
                    && libraryFragmentBinding.recyclerView.itemAnimator != null
                ) {
                    animator = libraryFragmentBinding.recyclerView.itemAnimator
                    libraryFragmentBinding.recyclerView.itemAnimator = null
                }

                // This callback runs after the diff has been applied. Reattaching is posted, so it
                // happens after the current update is laid out.
                adapter?.submitList(state.libraryAdapterItems) {
                    animator?.run {
                        if (libraryFragmentBinding.recyclerView.itemAnimator == null) {
                            view?.post {
                                libraryFragmentBinding.recyclerView.run {
                                    itemAnimator = animator
                                }
                            }
                        }
                    }

                    if (state.scrollToTop) {
                        libraryFragmentBinding.recyclerView.scrollToPosition(0)
                        // Clearing the flag on the state object stops a later delivery of the same
                        // instance from jumping to the top again.
                        state.scrollToTop = false
                    }
                }
                updateBottomNavigation(state)
                // Selection comes from presenter state, so it survives view recreation through
                // onPause and onItemsSelected.
                adapter?.selectedPositions = state.selectedItems.toMutableList()
                restoreScrollPosition()
                setToolbarButtonsEnabled(true)
                showEmptyMessage(state.emptyMessage)
            }
        }
    }

    /**
     * Saves the first visible position and its top edge. Position 12 at top -40 becomes
     * LibraryMainScreen(12, -40) and is later restored with scrollToPositionWithOffset(12, -40).
     * With an empty list, no holder is found and the offset falls back to 0.
     */
    private fun saveScrollPosition() {
        // The cast relies on setupRecycler having set a LinearLayoutManager.
        val layoutManager = libraryFragmentBinding.recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val top = libraryFragmentBinding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.top ?: 0

        val screen = LibraryMainScreen(position, top)

        // Arguments cannot be replaced once the fragment state is saved, because setArguments
        // throws then. In that case the position is only logged.
        if (this@LibraryFragment.isStateSaved) {
            Napier.d("screen ($screen) is not updated")
        } else {
            val arguments = Bundle().apply {
                putParcelable(LibraryMainScreen::class.java.name, screen)
            }
            this@LibraryFragment.arguments = arguments
        }
    }

    /**
     * Wires the toolbar icons, the swipe refresh, the bottom bar and the search watcher. Each of
     * the four status icons applies its status to the selected works.
     */
    private fun setupClickListeners() {
        with(toolbarBinding) {
            filterIconTwo.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            filterIconThree.setOnClickListener { setToolbarState(LibraryToolbarState.Standard) }
            filterIconFour.setOnClickListener {
                setToolbarState(LibraryToolbarState.Standard)
                adapter?.clearSelection()
            }
            closeIcon.setOnClickListener { setToolbarState(LibraryToolbarState.Search) }
            menuIcon.setOnClickListener { changeStatus(WorkLibraryStatus.Saved) }
            clearIcon.setOnClickListener { changeStatus(WorkLibraryStatus.Reading) }
            searchIcon.setOnClickListener { changeStatus(WorkLibraryStatus.Finished) }
            filterIconOne.setOnClickListener { changeStatus(WorkLibraryStatus.Dislike) }
            micIcon.setOnClickListener {
                // Asks for confirmation before clearing the status of the selected works to None.
                MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.n)
                    .positiveButton(R.string.n, R.string.q) { _, _ ->
                        changeStatus(WorkLibraryStatus.None)
                    }
                    .negativeButton(R.string.n, R.string.o, null)
                    .show()
            }
            // Losing focus hides the keyboard for that view. Gaining focus does nothing.
            searchInput.setOnFocusChangeListener { view: View, flag: Boolean ->
                when (flag) {
                    true -> Unit
                    false -> hideKeyboard(view)
                }
            }
        }

        toolbarBinding.filterIconFive.setOnClick { presenter.onFilterReset() }
        toolbarBinding.sortIcon.setOnClick { presenter.onEditSelection() }

        // Pull-to-refresh reloads through the presenter, using the tracked listener from core
        // extensions.
        libraryFragmentBinding.swipeRefreshLayout.setOnRefreshTracked { presenter.refresh() }

        libraryFragmentBinding.bottomNavigationView.setOnItemSelectedTracked(::onMenuItemSelected)

        // After every edit, the whole current text is sent to the presenter. A null Editable
        // becomes an empty query.
        textChangeListener = object : TextWatcher {
            override fun afterTextChanged(newText: Editable?) {
                presenter.search(newText?.toString() ?: "")
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    /**
     * Screen object that carries the scroll position. createFragment stores it under its class
     * name, which is the same key that onViewCreated and saveScrollPosition use.
     */
    @Parcelize
    class LibraryMainScreen(
        val scrollItemPosition: Int = -1,
        val offset: Int = 0
    ) : AuthorTodayFragmentScreen() {
        override fun createFragment(factory: FragmentFactory) = LibraryFragment().apply {
            arguments = Bundle().apply {
                putParcelable(this@LibraryMainScreen.javaClass.name, this@LibraryMainScreen)
            }
        }
    }

    /**
     * Tags identify open dialogs in the parent fragment manager. Request keys route each dialog
     * result to its listener in setupFragmentResultListeners.
     */
    companion object {
        private const val SORTING_BY_DATE_DIALOG_TAG = "app.author.today.library.TAG_MENU_SORTING_BY_DATE"
        private const val FILTER_BY_GENRE_DIALOG_TAG = "app.author.today.library.TAG_MENU_FILTER_BY_GENRE"
        private const val FILTER_BY_FORM_DIALOG_TAG = "app.author.today.library.TAG_MENU_FILTER_BY_FORM"
        private const val FILTER_BY_FINISHED_STATUS_DIALOG_TAG = "app.author.today.library.ui.dialog.filter_by_finished_status"
        private const val FILTER_BY_FORMAT_DIALOG_TAG = "app.author.today.library.ui.dialog.filter_by_format"
        private const val FILTER_BY_MARK_DIALOG_TAG = "app.author.today.library.TAG_MENU_FILTER_BY_MARK"
        private const val SORTING_BY_DATE_DIALOG_REQUEST = "app.author.today.library.sorting_by_date_dialog_request"
        private const val FILTER_BY_GENRE_DIALOG_REQUEST = "app.author.today.library.filter_by_genre_dialog_request"
        private const val FILTER_BY_FORM_DIALOG_REQUEST = "app.author.today.library.filter_by_form_dialog_request"
        private const val FILTER_BY_FINISHED_STATUS_DIALOG_REQUEST = "app.author.today.library.ui.dialog.filter_by_finished_status.request"
        private const val FILTER_BY_FORMAT_DIALOG_REQUEST = "app.author.today.library.ui.dialog.filter_by_format.request"
        private const val FILTER_BY_MARK_DIALOG_REQUEST_KEY = "app.author.today.library.filter_by_mark_dialog_request"
        private const val FILTERS_DIALOG_REQUEST_KEY = "app.author.today.library.filters_dialog_request"

        /**
         * Used both to show the filters dialog and to find it again for live updates.
         */
        private val filterDialogTag = "app.author.today.library.TAG_MENU_FILTERS"
    }
}
