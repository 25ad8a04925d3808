/*
 * Shows the home screen as one RecyclerView fed by a Moxy presenter taken from a Koin scope. The
 * presenter pushes Home.State values into onState, which builds the list for HomeAdapter. The
 * adapter calls back into the presenter through method references, and into onLongTouchOnBookView
 * on long presses. Per-item saved state is copied from the adapter in onPause, written to the
 * instance bundle and given back to a fresh adapter in onViewCreated. Snackbars, a popup menu for
 * interesting works and tap-target education are started by presenter calls, and every view-bound
 * reference is dropped in onDestroyView.
 */
package app.author.today.home.presentation

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.BaseAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.core.extensions.koinScope
import app.author.today.core.media.glide.MemoryClassIsLow
import app.author.today.core.messages.MessageManager
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.home.R
import app.author.today.home.homeScreenModule
import app.author.today.home.databinding.FragmentHomeBinding
import app.author.today.home.databinding.ItemOpenActionBinding
import app.author.today.home.presentation.views.root.HomeAdapter
import app.author.today.home.presentation.views.root.books.BookViewHolder
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.home_api.presentation.Home
import app.author.today.home_api.presentation.HomeFragment
import app.author.today.main_api.base.BaseFragmentWithToolbarController
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.routing.uri.UriRouterWrapper
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import app.author.today.you_are_interested_api.DiInterestingWorksModuleProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.snackbar.Snackbar
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

/**
 * Fragment side of the home screen: implements Home.View for the presenter and HomeFragment for
 * navigation, and owns the adapter, popup and snackbar only while its view exists.
 */
internal class HomeFragmentImpl : BaseFragmentWithToolbarController(), Home.View,
    HomeFragment {
    /**
     * Navigation key for this fragment. It travels as a Parcelable in the fragment arguments,
     * keyed by its own class name, and isOnlyAudio is read back both when the presenter is created
     * and when the adapter is built.
     */
    @Parcelize
    class Screen(
        val isOnlyAudio: Boolean,
        override val clearContainer: Boolean,
    ) : HomeFragment.Screen(isOnlyAudio, clearContainer) {
        /**
         * Builds the fragment through its no-argument constructor by reflection and stores this
         * Screen in the arguments under the key that the presenter and adapter later look up.
         */
        override fun createFragment(factory: FragmentFactory): HomeFragmentImpl =
            HomeFragmentImpl::class.java.newInstance().apply {
                arguments = Bundle().apply { putParcelable(this@Screen::class.java.name, this@Screen) }
            }
    }

    override val screenName = "home"

    override val screenCategory = "main"

    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    override val layoutResId: Int get() = R.layout.a

    override val humanReadableScreenName: String by lazy { getString(R.string.a) }

    /**
     * moxyPresenter builds the presenter once, from the fragment's Koin scope, passing isOnlyAudio
     * as its parameter. Missing arguments fail fast with the message below rather than producing a
     * presenter without that flag.
     */
    private val presenter: Presenter by moxyPresenter {
        koinScope().get<Home.Presenter> {
            parametersOf(
                requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
                    "Fragment Screen (${Screen::class.java.name}) is null"
                }.isOnlyAudio
            )
        } as Presenter
    }

    /**
     * These three lazies fetch from Koin on first use without locking, so their first access has
     * to come from a single thread.
     */
    private val memoryClassIsLow: MemoryClassIsLow by lazy(LazyThreadSafetyMode.NONE) { get() }

    private val uriRouterWrapper: UriRouterWrapper by lazy(LazyThreadSafetyMode.NONE) { get() }

    private val spannableWithInternalLinksFactory: SpannableWithInternalLinksFactory by lazy(
        LazyThreadSafetyMode.NONE
    ) { get() }

    /**
     * Scope modules for this screen: the home module plus whatever module the interesting-works
     * provider returns when invoked.
     */
    override val koinModules: List<Module> by lazy {
        listOf(
            homeScreenModule,
            get<DiInterestingWorksModuleProvider>().invoke(),
        )
    }

    /**
     * Last known per-item states from the adapter. It is kept across onDestroyView, so a view
     * rebuilt from the back stack can restore from it even when no bundle is passed.
     */
    private var savedStates = SparseArray<Bundle?>()

    private var adapter: HomeAdapter? = null

    private var toStartJumper: ToStartJumperWhenAddedNewItems? = null

    private val binding: FragmentHomeBinding by viewBinding(FragmentHomeBinding::bind)

    private var snackbar: Snackbar? = null

    /**
     * Drops everything tied to the destroyed view. The popup is dismissed, not only forgotten, and
     * the pool is cleared so its cached views are released. savedStates is left intact on purpose.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        toStartJumper = null
        snackbar = null
        popupWindow?.dismiss()
        popupWindow = null
        recycledViewPool?.clear()
        recycledViewPool = null
    }

    /**
     * Snapshots adapter state while the adapter still exists. Later callbacks such as
     * onSaveInstanceState can run after onDestroyView, when adapter is already null.
     */
    override fun onPause() {
        savedStates = adapter?.saveStates() ?: SparseArray()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the last snapshot instead of asking the adapter, which works even when the view
        // is gone.
        outState.putSparseParcelableArray(CAROUSELS_STATE_KEY, savedStates)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored bundle wins; without one, the in-memory snapshot from the last onPause is
        // reused.
        savedStates =
            savedInstanceState?.getSparseParcelableArray<Bundle>(CAROUSELS_STATE_KEY) ?: savedStates
        recycledViewPool = RecyclerView.RecycledViewPool().apply {
            // Caps pooled views of layout i at 8 on low-memory devices and at 16 otherwise; the
            // pool is handed to HomeAdapter below.
            val dataContentItems = if (memoryClassIsLow.isLowMemory()) 8 else 16
            setMaxRecycledViews(R.layout.i, dataContentItems)
        }
        adapter = HomeAdapter(
            recycledViewPool!!,
            presenter::toPreferencesSettings,
            presenter::updateGenreFilters,
            presenter::setExpandedStateForFavouriteGenres,
            presenter::onResetFavouriteGenresClick,
            presenter::setUsePreferences,
            imageLoader,
            SumFormatter(requireContext()),
            requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
                "Fragment Screen (${Screen::class.java.name}) is null"
            }.isOnlyAudio,
            uriRouterWrapper,
            spannableWithInternalLinksFactory,
            presenter::onSearchRequest,
            presenter::openBookPage,
            ::onLongTouchOnBookView,
        ).apply {
            restoreStates(savedStates)
            // RecyclerView holds back restoring its scroll position until the adapter has items,
            // so the position is applied once the first non-empty list arrives.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        // The jumper listens to adapter changes, but it starts disabled; onState turns it on after
        // a list has been applied.
        toStartJumper =
            ToStartJumperWhenAddedNewItems(binding.recyclerView, true).also {
                it.setEnabled(false)
                adapter!!.registerAdapterDataObserver(it)
            }
        // A manual refresh first dismisses any education, then reloads, then hides a retry
        // snackbar left by showRefreshError.
        binding.swipeRefresh.setOnRefreshTracked {
            presenter.onEducationDismissed()
            presenter.refreshHome()
            snackbar?.dismiss()
        }
    }

    private var popupWindow: ListPopupWindow? = null

    /**
     * Long-press handler passed to the adapter. DEFAULT lists open the tile in the selected format
     * straight away, INTERESTING_WORKS lists show a popup menu, and any other list type ignores
     * the press.
     */
    private fun onLongTouchOnBookView(
        workTileInfo: WorkTileInfo,
        anchorView: View,
        bookListType: HomeItem.BooksList.Type,
        selectedFormat: WorkFormat,
    ) {
        when (bookListType) {
            HomeItem.BooksList.Type.DEFAULT -> {
                presenter.onWorkTileFormatClick(workTileInfo, selectedFormat, screenName)
            }

            HomeItem.BooksList.Type.INTERESTING_WORKS -> {
                showInterestingItemMenu(workTileInfo, anchorView, selectedFormat)
            }

            else -> Unit
        }
    }

    private fun showInterestingItemMenu(
        workTileInfo: WorkTileInfo,
        anchorView: View,
        selectedFormat: WorkFormat,
    ) {
        // The menu entries are string resource ids, and each id is reused as the item id, so
        // getView and the click listener both switch on it. With selectedFormat Audiobook the
        // items are [X, D]; picking X calls onWorkTileFormatClick with WorkFormat.Audiobook.
        ListPopupWindow(requireContext()).apply {
            setAnchorView(anchorView)
            // On API 23 and lower the offset is the negated anchor height; on newer versions it is
            // the height as is.
            val height =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) -anchorView.height else anchorView.height
            setVerticalOffset(height)
            setContentWidth(anchorView.width)
            val items = arrayOf(
                if (selectedFormat == WorkFormat.Audiobook) R.string.X else R.string.Y,
                R.string.D,
            )
            setAdapter(object : BaseAdapter() {
                override fun getCount(): Int = items.size

                override fun getItem(position: Int): Any = items[position]

                // The resource id widened to Long comes back as the id argument of the click
                // listener, where toInt recovers it.
                override fun getItemId(position: Int): Long = items[position].toLong()

                override fun getView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup,
                ): View {
                    val from: LayoutInflater = LayoutInflater.from(context)
                    return when (getItemId(position).toInt()) {
                        R.string.X,
                        R.string.Y
                        -> ItemOpenActionBinding.inflate(from, parent, false).apply {
                            icon.setImageResource(
                                when (val titleResId = getItemId(position).toInt()) {
                                    R.string.X -> R.drawable.c
                                    R.string.Y -> R.drawable.j
                                    else -> error("Unknown action: $titleResId")
                                },
                            )
                            label.text = getString(getItemId(position).toInt())
                        }.root

                        R.string.D -> {
                            from.inflate(R.layout.f, parent, false)
                        }

                        else -> error("unexpected item")
                    }
                }
            })
            setOnItemClickListener { _, _, _, id ->
                when (id.toInt()) {
                    R.string.Y -> {
                        presenter.onWorkTileFormatClick(workTileInfo, WorkFormat.EBook, screenName)
                    }

                    R.string.X -> {
                        presenter.onWorkTileFormatClick(
                            workTileInfo,
                            WorkFormat.Audiobook,
                            screenName,
                        )
                    }

                    R.string.D -> {
                        presenter.onWorkTileClick(workTileInfo, screenName)
                    }
                }
                // Any click, matched or not, closes the popup and clears the reference.
                dismiss()
                popupWindow = null
            }
            show()
            // Kept so onDestroyView can dismiss a popup that is still open.
            popupWindow = this
        }
    }

    override fun showSnackbarMessage(message: String, isError: Boolean) {
        // When messageManager is null, nothing is shown.
        messageManager?.showInfoMessage(message = message, isError = isError)
    }

    override fun showRefreshing(isRefreshing: Boolean) {
        // setRefreshing is called only when the value actually changes; the adapter animation flag
        // follows the refreshing state either way.
        if (binding.swipeRefresh.isRefreshing != isRefreshing) {
            binding.swipeRefresh.setRefreshing(isRefreshing)
        }
        adapter?.setAnimationEnabled(isRefreshing)
    }

    override fun onState(state: Home.State) {
        // Entries that are not HomeItem are filtered out in every branch. For skeleton loading the
        // real items come first and 30 skeleton items follow, so three known items give a list of
        // 33.
        val items = when (state) {
            is Home.State.LoadingWithSkeleton -> {
                ArrayList<HomeItem>(30).also {
                    repeat(30) { _ ->
                        it.add(HomeItem.SkeletonItem)
                    }
                    it.addAll(0, state.items.filterIsInstance<HomeItem>())
                }
            }

            is Home.State.LoadingWithCachedItems -> state.items.filterIsInstance<HomeItem>()
            is Home.State.Data -> {
                // Data stops the spinner directly, whatever showRefreshing last set.
                binding.swipeRefresh.setRefreshing(false)
                state.items.filterIsInstance<HomeItem>()
            }
        }
        // The callback runs only after the diff is applied. The jumper stays disabled until the
        // first list lands, so the initial fill does not trigger a scroll to the start. Pending
        // education is shown only once Data has been laid out.
        adapter?.submitList(items.toMutableList()) {
            toStartJumper?.setEnabled(true)
            if (state is Home.State.Data) {
                presenter.onScreenResumed()
            }
        }
    }

    override fun refreshToolbar() {
        getToolbarPresenter()?.setUpToolbarVariant(getDefaultToolbarVariant())
    }

    override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants =
        Toolbar.ToolbarVariants.Default(false, false)

    override fun showRefreshError(msg: String, retryAction: () -> Unit) {
        // The snackbar is kept so a swipe refresh can dismiss it. Its LONG error message runs
        // retryAction when its action is tapped.
        snackbar =
            messageManager?.showActionMessage(
                message = msg,
                actionMessage = getString(R.string.R),
                duration = MessageManager.Duration.LONG,
                isError = true,
                action = retryAction,
            )
    }

    /**
     * forUser decides whether the book tile target is included; the menu target is added whenever
     * its view exists.
     */
    override fun showEducation(forUser: Boolean) {
        with(binding) {
            val am =
                (requireActivity().applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
            // don't show education on devices with screen reader
            if (am.isTouchExplorationEnabled) return

            // Posting defers the lookups to a later pass. Scrolling to 0 lets the first adapter
            // position resolve to a BookViewHolder, and a detached fragment with no activity skips
            // the whole thing.
            view?.postDelayed({
                val activity = activity ?: return@postDelayed
                recyclerView.layoutManager?.scrollToPosition(0)
                val menuOptionsAnchor = activity.findViewById<View?>(R.id.l)
                val bookViewHolder =
                    (view?.findViewById<RecyclerView>(R.id.b)
                        ?.findViewHolderForAdapterPosition(0) as? BookViewHolder)
                // listOfNotNull drops targets whose anchors were not found. The book target uses
                // id 1 and a 32dp radius, the menu target uses id 0, and the sequence starts only
                // if at least one target remains.
                val listOfTappableTapTarget = listOfNotNull(
                    bookViewHolder?.binding?.divider
                        .takeIf { !forUser }
                        ?.let { anchor ->
                            TapTarget.forView(
                                anchor,
                                getString(R.string.x),
                                (getString(R.string.w)),
                            ).id(1).transparentTarget(true)
                                .run { styleTapTarget(targetRadius(requireContext().dpToPx(32f))) }
                        },
                    menuOptionsAnchor?.let { anchor ->
                        TapTarget.forView(
                            anchor,
                            getString(R.string.U),
                            (getString(R.string.T)),
                        ).id(0).transparentTarget(true).run(::styleTapTarget)
                    },
                )
                if (listOfTappableTapTarget.isNotEmpty()) {
                    TapTargetSequence(activity).targets(listOfTappableTapTarget).start()
                }
            }, 1L)
        }
    }

    /**
     * Shared look for tap targets: no shadow, an outer circle colored from theme attribute a, no
     * tint and cancelable by default.
     */
    private fun styleTapTarget(tapTarget: TapTarget): TapTarget =
        tapTarget.drawShadow(false).outerCircleColorInt(
            requireContext().getColorFromAttr(R.attr.a),
        ).tintTarget(false).cancelable(true)

    /**
     * Same flow as showEducation with just the menu target. The cancelable(false) applied after
     * styleTapTarget overrides its cancelable(true), so the target cannot be dismissed by tapping
     * outside it.
     */
    override fun showReorganizeSideMenusEducation() {
        with(binding) {
            val am =
                (requireActivity().applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
            // don't show education on devices with screen reader
            if (am.isTouchExplorationEnabled) return

            view?.postDelayed({
                val activity = activity ?: return@postDelayed
                val menuOptionsAnchor = activity.findViewById<View?>(R.id.l)
                val listOfTappableTapTarget = listOfNotNull(
                    menuOptionsAnchor?.let { anchor ->
                        TapTarget.forView(
                            anchor,
                            getString(R.string.W),
                            (getString(R.string.V)),
                        ).id(0).transparentTarget(true).run(::styleTapTarget).cancelable(false)
                    },
                )
                if (listOfTappableTapTarget.isNotEmpty()) {
                    TapTargetSequence(activity).targets(listOfTappableTapTarget).start()
                }
            }, 1L)
        }
    }

    companion object {
        /**
         * Bundle key for the per-item states written in onSaveInstanceState and read in
         * onViewCreated.
         */
        private const val CAROUSELS_STATE_KEY = "CAROUSELS_STATE_KEY"
    }
}
