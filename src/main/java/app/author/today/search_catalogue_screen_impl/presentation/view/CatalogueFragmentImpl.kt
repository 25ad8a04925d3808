/*
 * Shows a paged catalogue of works under a header made of a title, an item count and a filter
 * panel, acting as the view of a Moxy presenter that pushes loading, content and error states
 * through setState. The Screen parcelable kept in the fragment arguments is the screen's lasting
 * state: it carries the search mode, genre, tag, filter model and a scroll anchor, and
 * updateScreenArguments rebuilds it each time one of those changes. On content, the PagingData
 * flow is collected into a CataloguePagerAdapter, and the adapter's load states decide whether the
 * shimmer, the list, the not-found view or an error is shown. onPause stores the first visible
 * work and its pixel offset in the arguments. After the next non-empty load, scrollToWork scrolls
 * back to that work twice: once at once and once after layout.
 */
package app.author.today.search_catalogue_screen_impl.presentation.view

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.koinOf
import app.author.today.core.extensions.resolveColorAttr
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.enums.EnumEntityWithValueAndMobileTitle
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.FilterValue
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.main_api.base.BaseFragmentWithToolbarController
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.market_review_dialog_api.presentation.ShowMarketReviewDialogIfNeed
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_catalogue_api.domain.CatalogueItem
import app.author.today.search_catalogue_screen_api.presentation.presenter.Catalogue
import app.author.today.search_catalogue_screen_api.presentation.view.CatalogueFragment
import app.author.today.search_catalogue_screen_impl.R
import app.author.today.search_catalogue_screen_impl.databinding.ResultFragmentBinding
import app.author.today.search_catalogue_screen_impl.databinding.ViewResultLoadingBinding
import app.author.today.search_catalogue_screen_impl.presentation.view.adapter.CatalogueLoadingStateAdapter
import app.author.today.search_catalogue_screen_impl.presentation.view.adapter.CataloguePagerAdapter
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.FilterPanel
import app.author.today.search_catalogue_screen_impl.searchResultModule
import app.author.today.search_impl.searchModule
import app.author.today.core_shared_entities.getSharedEntitiesModule
import app.author.today.widgets.layout.ErrorState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.appbar.AppBarLayout
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.module.Module

class CatalogueFragmentImpl : BaseFragmentWithToolbarController(),
    Catalogue.View,
    CatalogueFragment,
    KoinComponent {

    override val screenCategory: String = "catalogue"
    override val screenName: String = "catalogue"
    /**
     * Lazy, so getString runs only when the name is first read, after the fragment has a context,
     * and not while the instance is being built.
     */
    override val humanReadableScreenName: String by lazy { getString(R.string.a) }

    override val koinModules: List<Module> = listOf(
        searchResultModule,
        searchModule,
        getSharedEntitiesModule()
    )

    override val layoutResId: Int
        get() = R.layout.a

    //region var`s
    private val presenter: Catalogue.Presenter by moxyPresenter {
        // This block runs only when Moxy creates the presenter, so the first loadCatalogue call is
        // made once per presenter and not on every new view.
        koinOf(this).get<Catalogue.Presenter>().apply {
            val screen = getScreenArguments()
            loadCatalogue(
                searchMode = screen.searchMode,
                genre = screen.genre,
                tag = screen.tag,
                searchRequestSimpleModel = screen.searchRequestSimpleModel
            )
        }
    }
    /**
     * Bound to the fragment's view, so it is only usable between onViewCreated and onDestroyView.
     */
    private val fragmentBinding by viewBinding(ResultFragmentBinding::bind)
    private val resultLoadingBinding: ViewResultLoadingBinding get() = fragmentBinding.resultLoading
    private val errorStateFactory: ErrorState.Factory by inject()
    private val searchRequestModelConverter: SearchRequestModelConverter by inject()
    private val spannableFactory: SpannableWithInternalLinksFactory by inject()
    private val marketReviewDialog: ShowMarketReviewDialogIfNeed by inject()
    private val workCoverFile: WorkCoverFile by inject()
    private val libraryStatusProvider: LibraryStatusPresentationProvider by inject()
    /**
     * Created by setupRecycler and cleared in onDestroyView. Every callback reaches it through ?.
     * so it does nothing while there is no view.
     */
    private var pagerAdapter: CataloguePagerAdapter? = null
    /**
     * Each collector job is cancelled before showContent starts a new one, so only one collector
     * at a time feeds the adapter or reacts to its load states.
     */
    private var contentJob: Job? = null
    private var pagingJob: Job? = null
    /**
     * Makes showResults switch from shimmer to list only once per load; showLoading,
     * refreshContent and onViewCreated set it back to false.
     */
    private var contentShown = false
    /**
     * Becomes true after the posted second scroll in showResults, and from then on scrollToWork
     * does nothing, so later load-state emissions don't move the list; showLoadingState clears it.
     */
    private var scrollRestored = false
    /**
     * Assigned inside contentJob from the latest OnContent state before it is collected.
     */
    private lateinit var result: Flow<PagingData<CatalogueItem>>
    //endregion

    //region cycle`s
    override fun setItemCountTitle(itemCountTitle: String?) {
        fragmentBinding.countText.apply {
            text = itemCountTitle
            isVisible = !itemCountTitle.isNullOrEmpty()
        }
        setAppBarScrolling(true)
    }

    override fun onDestroyView() {
        // The adapter reference and the content collector are dropped here, because submitData was
        // given the lifecycle of the view that is now destroyed.
        super.onDestroyView()
        pagerAdapter = null
        contentJob?.cancel()
    }

    override fun onPause() {
        // Saved before super.onPause while the view and its layout manager still exist, and
        // written into the arguments so the next view can read the anchor back.
        saveScrollPosition()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view gets a new adapter, so its content has to be revealed again even if this
        // instance showed it before.
        contentShown = false
        setupRecycler()
        showLoadingState()
        getScreenArguments().also { screen ->
            val workId = screen.currentStartScreenWorkId
            // A stored anchor exists only after an earlier onPause saved one, and then the
            // presenter is given that work id along with the screen parameters.
            if (workId != null) {
                presenter.loadCatalogueForWork(
                    searchMode = screen.searchMode,
                    genre = screen.genre,
                    tag = screen.tag,
                    searchRequestSimpleModel = screen.searchRequestSimpleModel,
                    workId = workId
                )
            }
        }
        setupListeners()
    }

    override fun showEducation() {
        val accessibilityManager =
            requireActivity().applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The tap-target overlay is skipped while touch exploration is on.
        if (accessibilityManager.isTouchExplorationEnabled) return
        // Posted through the view so nothing runs when there is no view; the targets are looked up
        // after the current frame.
        view?.postDelayed({ showTapTargets() }, 1)
    }
    //endregion

    //region init`s
    private fun setupListeners() {
        with(fragmentBinding) {
            filterPanel.onFilterButtonClicked = {
                presenter.onScreenShown()
            }
            // A pull to refresh resets the reveal flag, so the next non-empty load shows the list
            // again and restores the position.
            swipeRefresh.setOnRefreshTracked {
                refreshContent()
            }
        }
    }

    /**
     * contentShown is cleared first so the reload can reveal the list again; updateScreen puts the
     * current Screen into a new Bundle before page 1 is requested.
     */
    private fun refreshContent() {
        contentShown = false
        updateScreen()
        presenter.onPageChanged(1)
    }

    /**
     * Called from onViewCreated and resetScreen; each call builds a new adapter whose item
     * callbacks go to the presenter, and the old adapter's data is dropped along with it.
     */
    private fun setupRecycler() {
        val pagerAdapter = CataloguePagerAdapter(
            spannableWithInternalLinksFactory = spannableFactory,
            coverFile = workCoverFile,
            libraryStatusPresentationProvider = libraryStatusProvider,
            onWorkClicked = presenter::onWorkClicked,
            onItemLongClick = ::onItemLongClick,
            onItemUpdateMarks = presenter::updateMarks,
            onItemUpdateStatus = presenter::updateLibraryStatus
        )
        // PREVENT stops RecyclerView from applying its own saved state for this adapter, so the
        // position is restored only by scrollToWork from the arguments.
        pagerAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT)
        with(fragmentBinding.recyclerView) {
            isNestedScrollingEnabled = true
            layoutManager = LinearLayoutManager(context)
            // withLoadStateHeaderAndFooter returns a ConcatAdapter in the order header, pager,
            // footer. scrollToWork depends on this order, because it reads adapters[0] as the
            // header. Both load-state adapters retry through the pager, and they differ only in
            // their third argument.
            adapter = (
                pagerAdapter.withLoadStateHeaderAndFooter(
                    header = CatalogueLoadingStateAdapter(
                        requireContext(),
                        pagerAdapter::retry,
                        false
                    ),
                    footer = CatalogueLoadingStateAdapter(
                        requireContext(),
                        pagerAdapter::retry,
                        true
                    )
                )
            )
        }
        // Stored only after the RecyclerView has its adapter; the local name shadows the field
        // until this line.
        this.pagerAdapter = pagerAdapter
    }
    //endregion

    //region interface
    override fun setState(state: Catalogue.State) {
        when (state) {
            is Catalogue.State.OnLoading -> showLoadingState()
            is Catalogue.State.OnContent -> showContent(state)
            is Catalogue.State.OnError -> showErrorState(state)
        }
    }

    /**
     * The order matters: show the shimmer and clear scrollRestored, rewrite the arguments, swap in
     * a new adapter so stale pages disappear, then reload from the current screen parameters.
     */
    override fun resetScreen() {
        showLoadingState()
        updateScreen()
        setupRecycler()
        getScreenArguments().also { screen ->
            presenter.loadCatalogue(
                screen.searchMode,
                screen.genre,
                screen.tag,
                1
            )
        }
    }

    override fun showScreen(screen: CatalogueFragment.Screen) {
        // The cast throws if a different CatalogueFragment.Screen subclass is passed.
        val catalogueScreen = screen as Screen
        // Fragment.setArguments throws once state is saved, so in that case the new screen is only
        // logged and resetScreen reloads with the old arguments.
        if (isStateSaved) {
            Napier.d("screen ($catalogueScreen) is not updated")
        } else {
            arguments = Bundle().apply { putParcelable(Screen::class.java.name, catalogueScreen) }
        }
        resetScreen()
    }

    override fun showMessage(message: String, isError: Boolean) {
        messageManager?.showInfoMessage(message = message, isError = isError)
    }

    override fun showReviewDialogIfNeed() {
        marketReviewDialog.show(parentFragmentManager, viewLifecycleOwner)
    }
    //endregion

    //region handler`s
    private fun showContent(state: Catalogue.State.OnContent) {
        bindContentHeader(state)
        pagerAdapter?.apply {
            emojiList = state.allMarks
            emojiEnabled = state.marksAvailable
            libraryButtonEnabled = state.statusButtonAvailable
        }
        contentJob?.cancel()
        contentJob = lifecycleScope.launchWhenCreated {
            result = state.results
            result.collect { data ->
                pagerAdapter?.submitData(viewLifecycleOwner.lifecycle, data)
            }
        }
        updateScreenArguments(searchRequestModel = state.searchRequestModel)
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            pagerAdapter?.loadStateFlow?.collect { loadState ->
                when {
                    // This check must come before the NotLoading branch, because an empty result
                    // also has refresh NotLoading; for example, end of pagination reached with 0
                    // items shows NotFound instead of an empty list.
                    isEmptyState(loadState) -> showError(
                        message = getString(R.string.f),
                        type = Catalogue.State.OnError.Type.NotFound
                    )
                    // Reached on every NotLoading emission, including appends that finish later,
                    // so showResults has to do nothing after its first reveal.
                    loadState.refresh is LoadState.NotLoading -> {
                        showResults()
                        presenter.refresh()
                    }
                    // The Throwable goes to the presenter and is not shown here; a refresh that is
                    // still Loading matches no branch and changes nothing.
                    loadState.refresh is LoadState.Error -> {
                        val message = (loadState.refresh as LoadState.Error).error
                        presenter.handleError(message)
                    }
                }
            }
        }
    }

    private fun showErrorState(state: Catalogue.State.OnError) {
        showError(
            message = state.message,
            type = state.type
        )
    }
    //endregion

    //region logic
    private fun getScreenArguments(): Screen {
        // The key is the Screen class name, the same key used by createFragment, showScreen and
        // updateScreenArguments. requireArguments throws when no bundle is set, and requireNotNull
        // throws when the key is missing.
        val screen = requireArguments().getParcelable<Parcelable>(Screen::class.java.name)
        requireNotNull(screen) { "Fragment Screen (${Screen::class.java.name}) is null" }
        return screen as Screen
    }

    /**
     * Does nothing when there is no anchor, when the fragment is detached or when the position is
     * already restored.
     */
    private fun scrollToWork(workId: Int?, workPixelsOffset: Int?) {
        workId ?: return
        if (isDetached) return
        val fragmentBinding = this.fragmentBinding
        if (!scrollRestored) {
            // A workId of -1, a work not found, or a work at index 0 all give offset 0. For
            // example, if indexOfWork returns 5 and the header adapter holds 1 item, the scroll
            // target is position 6.
            val headersOffset =
                if (workId != -1) pagerAdapter?.run {
                    indexOfWork(workId).takeIf { it > 0 }
                } ?: 0 else 0
            (fragmentBinding.recyclerView.layoutManager as? LinearLayoutManager)?.run {
                val headers = (fragmentBinding.recyclerView.adapter as ConcatAdapter).adapters
                // Adding the header's current item count shifts the index from pager coordinates
                // to ConcatAdapter positions; workPixelsOffset is the top edge that
                // saveScrollPosition recorded.
                scrollToPositionWithOffset(
                    headers[0].itemCount + headersOffset,
                    workPixelsOffset ?: 0
                )
            }
        }
    }

    private fun onItemLongClick(position: Int, workFormat: WorkFormat) {
        presenter.onWorkFormatSelected(position, workFormat)
    }

    /**
     * Saves the first visible item's work id together with that item's top edge, measured relative
     * to the RecyclerView.
     */
    private fun saveScrollPosition() {
        val recyclerView = fragmentBinding.recyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val i = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION means no item is laid out, and then the earlier anchor is left unchanged.
        if (i == RecyclerView.NO_POSITION) return
        val rect = Rect()
        val child = recyclerView.findViewHolderForAdapterPosition(i)?.itemView
        if (child != null) {
            // rect starts at zero, so after the conversion rect.top is the child's top in
            // RecyclerView coordinates. An item scrolled 40px past the top gives -40, and later
            // passing -40 to scrollToPositionWithOffset puts it back at the same place. If no
            // holder is found, the offset stays 0.
            recyclerView.offsetDescendantRectToMyCoords(child, rect)
        }
        // A null work id keeps the stored id, because updateScreenArguments only replaces fields
        // that are passed as non-null.
        updateScreenArguments(
            currentStartScreenWorkId = pagerAdapter?.getWorkIdAt(i),
            currentWorkPixelsOffset = rect.top
        )
    }

    /**
     * The views are looked up by id and may be missing; listOfNotNull drops any missing view, so
     * the sequence can have zero, one or two targets, with ids 0 and 1.
     */
    private fun showTapTargets() {
        val activity = activity ?: return
        val titleBad = view?.findViewById<View>(R.id.q)
        val filterArea = view?.findViewById<View>(R.id.l)
        val tapTargetSequence = TapTargetSequence(activity).targets(
            listOfNotNull(
                titleBad?.let {
                    TapTarget.forView(
                        it,
                        getString(R.string.e), getString(R.string.d)
                    ).id(0).drawShadow(false).transparentTarget(true)
                        .tintTarget(true).configureTapTarget()
                },
                filterArea?.let {
                    TapTarget.forView(it, getString(R.string.c), getString(R.string.b))
                        .id(1).drawShadow(true).targetRadius(requireContext().dpToPx(32f))
                        .configureTapTarget()
                }
            )
        )
        tapTargetSequence.start()
    }

    /**
     * Each null parameter keeps the current Screen's value, so a field can't be set back to null
     * through this method. A new filter model is turned into its simple form using the current
     * searchMode. For example, a call with only an id of 42 and an offset of -40 keeps every other
     * field.
     */
    private fun updateScreenArguments(
        searchMode: SearchMode? = null,
        genre: String? = null,
        tag: String? = null,
        currentStartScreenWorkId: Int? = null,
        currentWorkPixelsOffset: Int? = null,
        searchRequestModel: SearchRequestModel? = null
    ) {
        val screen = getScreenArguments()
        val searchRequestSimpleModelNew =
            searchRequestModel?.let {
                searchRequestModelConverter.toSimpleModel(it, screen.searchMode)
            }
        val screenClear = Screen(
            searchMode = searchMode ?: screen.searchMode,
            genre = genre ?: screen.genre,
            tag = tag ?: screen.tag,
            currentStartScreenWorkId = currentStartScreenWorkId
                ?: screen.currentStartScreenWorkId,
            currentWorkPixelsOffset = currentWorkPixelsOffset
                ?: screen.currentWorkPixelsOffset,
            searchRequestSimpleModel = searchRequestSimpleModelNew
                ?: screen.searchRequestSimpleModel,
            clearContainer = screen.shouldClearContainer()
        )
        // setArguments throws after state is saved, so in that case the update is only logged and
        // dropped.
        if (isStateSaved) {
            Napier.d("screen ($screenClear) is not updated")
            return
        }
        arguments = Bundle().apply { putParcelable(Screen::class.java.name, screenClear) }
    }

    /**
     * With no parameters every field is copied, so the arguments get the same Screen again inside
     * a new Bundle.
     */
    private fun updateScreen() {
        updateScreenArguments()
    }

    private fun isEmptyState(loadState: CombinedLoadStates): Boolean {
        // Empty means no more pages to append, a finished refresh and an adapter holding no items;
        // a missing adapter counts as 0 items.
        return (loadState.append.endOfPaginationReached
                && loadState.refresh is LoadState.NotLoading
                && (pagerAdapter?.itemCount ?: 0) == 0)
    }

    /**
     * With reset true all three views get ENTER_ALWAYS without SCROLL; since AppBarLayout ignores
     * the other flags when SCROLL is missing, the header stays fixed. With reset false the filter
     * panel scrolls away, comes back on any downward scroll and snaps, while the title and count
     * scroll away and come back collapsed. Only showResults passes false. requestLayout applies
     * the new flags.
     */
    private fun setAppBarScrolling(reset: Boolean) {
        with(fragmentBinding) {
            val filterLayoutParams = filterPanel.layoutParams as AppBarLayout.LayoutParams
            val titleTextParams = titleText.layoutParams as AppBarLayout.LayoutParams
            val countTextParams = countText.layoutParams as AppBarLayout.LayoutParams
            when {
                reset -> {
                    titleTextParams.scrollFlags = 0
                    countTextParams.scrollFlags = 0
                    filterLayoutParams.scrollFlags = 0
                    titleTextParams.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    countTextParams.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    filterLayoutParams.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                }
                else -> {
                    filterLayoutParams.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP_MARGINS
                    titleTextParams.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                    countTextParams.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                }
            }
            appBar.requestLayout()
        }
    }
    //endregion

    //region view`s
    private fun showLoadingState() {
        showLoading()
        scrollRestored = false
    }

    /**
     * The state frame is set to content and not error, so the shimmer can be seen.
     */
    private fun showLoading() {
        contentShown = false
        with(resultLoadingBinding) {
            root.isVisible = true
            shimmer.startShimmer()
        }
        with(fragmentBinding) {
            recyclerView.isVisible = false
            filterPanel.isVisible = true
            stateFrame.showContent()
        }
        setAppBarScrolling(true)
    }

    private fun showResults() {
        // Runs for every NotLoading emission, but only the first non-empty one after a reset swaps
        // the shimmer for the list; with 0 items nothing is swapped, and isEmptyState handles that
        // case earlier.
        if (!contentShown) {
            val adapter = pagerAdapter
            if (adapter != null && adapter.itemCount > 0) {
                contentShown = true
                with(resultLoadingBinding) {
                    root.isVisible = false
                    shimmer.stopShimmer()
                }
                with(fragmentBinding) {
                    recyclerView.isVisible = true
                    filterPanel.isVisible = true
                    stateFrame.showContent()
                }
                val screen = getScreenArguments()
                scrollToWork(screen.currentStartScreenWorkId, screen.currentWorkPixelsOffset)
                // Scroll again once the list has been laid out
                fragmentBinding.recyclerView.post {
                    scrollToWork(screen.currentStartScreenWorkId, screen.currentWorkPixelsOffset)
                    scrollRestored = true
                }
            }
        }
        // These run even after the first reveal: the header may scroll from now on, and the
        // refresh spinner is stopped.
        setAppBarScrolling(false)
        fragmentBinding.swipeRefresh.isRefreshing = false
    }

    private fun showError(message: String, type: Catalogue.State.OnError.Type) {
        with(resultLoadingBinding) {
            root.isVisible = false
            shimmer.stopShimmer()
        }
        with(fragmentBinding) {
            recyclerView.isVisible = false
            swipeRefresh.isRefreshing = false
            filterPanel.isVisible = true
            stateFrame.showError(
                errorStateFactory.createWithBackButton(
                    message,
                    null,
                    img = when (type) {
                        Catalogue.State.OnError.Type.Default -> ErrorState.ErrorType.SimpleError
                        Catalogue.State.OnError.Type.NotFound -> ErrorState.ErrorType.SearchError
                    }
                )
            )
        }
        setAppBarScrolling(true)
    }

    private fun bindContentHeader(content: Catalogue.State.OnContent) {
        with(fragmentBinding) {
            titleText.apply {
                text = content.title
                isVisible = !content.title.isNullOrEmpty()
            }
            filterPanel.filterPanelState = FilterPanel.FilterState.NoData
            // Both maps hold only values that differ from their defaults, so a request left
            // entirely at defaults gives two empty maps.
            val currentFilters = buildFinishedFilters(content.searchRequestModel)
            val enumFilters = content.searchRequestModel.buildFilters(content.searchEnums)
            filterPanel.filterPanelState = FilterPanel.FilterState.OnFilters(
                filters = currentFilters,
                loadedEnumsFilters = enumFilters,
                sorting = content.searchRequestModel.sorting,
                selectedGenre = content.searchRequestModel.selectedGenre,
                ignoredGenres = content.searchRequestModel.ignoredGenres
            )
            setAppBarScrolling(true)
        }
    }

    /**
     * The keys are localized title strings, and mutableMapOf keeps insertion order, so entries
     * follow the order of the calls below. n and q both take their default from periods.
     */
    private fun SearchRequestModel.buildFilters(
        searchEnums: SearchEnums
    ): Map<String, EnumEntityWithValueAndMobileTitle> {
        val filterMap = mutableMapOf<String, EnumEntityWithValueAndMobileTitle>()
        filterMap.putFilterValue(R.string.t, state, searchEnums)
        filterMap.putFilterValue(R.string.m, form, searchEnums)
        filterMap.putFilterValue(R.string.r, series, searchEnums)
        filterMap.putFilterValue(R.string.s, seriesOrder, searchEnums)
        filterMap.putFilterValue(R.string.l, dnl, searchEnums)
        filterMap.putFilterValue(R.string.k, access, searchEnums)
        filterMap.putFilterValue(R.string.n, upd, searchEnums)
        filterMap.putFilterValue(R.string.q, pub, searchEnums)
        filterMap.putFilterValue(R.string.o, length, searchEnums)
        filterMap.putFilterValue(R.string.p, promo, searchEnums)
        return filterMap
    }

    private fun MutableMap<String, EnumEntityWithValueAndMobileTitle>.putFilterValue(
        @StringRes titleId: Int,
        item: EnumEntityWithValueAndMobileTitle,
        searchEnums: SearchEnums
    ) {
        // The default for each field is the first element of the SearchEnums list chosen by the
        // title id. first() throws on an empty list, and an id not listed here throws
        // IllegalStateException.
        val defaultValue = when (titleId) {
            R.string.t -> searchEnums.workStates.first()
            R.string.m -> searchEnums.workForms.first()
            R.string.r -> searchEnums.seriesStates.first()
            R.string.s -> searchEnums.seriesOrders.first()
            R.string.l -> searchEnums.downloads.first()
            R.string.k -> searchEnums.accesses.first()
            R.string.n -> searchEnums.periods.first()
            R.string.q -> searchEnums.periods.first()
            R.string.o -> searchEnums.lengths.first()
            R.string.p -> searchEnums.promoFragments.first()
            else -> error("unknown filter")
        }
        // Values are compared by their value field and not by identity, so an equal default from
        // another instance is still left out.
        if (item.value != defaultValue.value) {
            put(getString(titleId), item)
        }
    }

    private fun MutableMap<FilterType, FilterValue>.putFilterValue(
        filterType: FilterType,
        filterValue: FilterValue
    ) {
        // The first entry of filterType.values counts as the default, and equals decides whether
        // the filter is put in the map.
        if (filterValue != filterType.values[0]) {
            put(filterType, filterValue)
        }
    }

    private fun buildFinishedFilters(
        searchRequestModel: SearchRequestModel
    ): Map<FilterType, FilterValue> {
        val filterMap = mutableMapOf<FilterType, FilterValue>()
        filterMap.putFilterValue(FilterType.Finished, searchRequestModel.hideFinished)
        return filterMap
    }

    /**
     * Shared styling for both targets: outer circle colour from a theme attribute, an opaque
     * untinted target, and cancelable, so a tap outside dismisses it.
     */
    private fun TapTarget.configureTapTarget(): TapTarget {
        return this.tintTarget(false)
            .outerCircleColorInt(requireContext().resolveColorAttr(R.attr.a))
            .transparentTarget(false)
            .cancelable(true)
    }

    override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants =
        Toolbar.ToolbarVariants.Default(false, false)
    //endregion

    companion object {
        private val libraryStatuses = listOf(
            WorkLibraryStatus.Reading,
            WorkLibraryStatus.Saved,
            WorkLibraryStatus.Finished,
            WorkLibraryStatus.Dislike,
            WorkLibraryStatus.None
        )
    }

    /**
     * Parcelized into the fragment arguments. clearContainer has no default, so every constructor
     * call has to give it, and all fields are also passed to the base Screen.
     */
    @Parcelize
    class Screen(
        val searchMode: SearchMode,
        val genre: String? = null,
        val tag: String? = null,
        val currentStartScreenWorkId: Int? = null,
        val currentWorkPixelsOffset: Int? = null,
        val searchRequestSimpleModel: SearchRequestSimpleModel? = null,
        override val clearContainer: Boolean
    ) : CatalogueFragment.Screen(
        searchMode,
        genre,
        tag,
        currentStartScreenWorkId,
        currentWorkPixelsOffset,
        searchRequestSimpleModel,
        clearContainer
    ) {

        fun shouldClearContainer(): Boolean = clearContainer

        override fun createFragment(factory: FragmentFactory): CatalogueFragmentImpl {
            // Stores itself under its own class name, the key getScreenArguments reads, so the
            // fragment has its Screen before onViewCreated.
            return CatalogueFragmentImpl().apply {
                arguments = Bundle().apply { putParcelable(this@Screen.javaClass.name, this@Screen) }
            }
        }
    }
}
