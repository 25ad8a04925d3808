/*
 * Shows a book's description and tags as tabs in a ViewPager2 whose height follows the current
 * page, or shows aboutText instead when there is nothing to put in a tab. Binding builds the tab
 * list and a matching list of title resources. It then creates a new AboutBookAdapter seeded with
 * any restored per-tab view state and installs a page callback and a TabLayoutMediator, removing
 * the previous ones first. On each page selection, the visible page gets a layout listener that
 * re-measures it and copies its height onto the pager. restoreState should run before binding so
 * the saved state reaches the adapter, and getSavedState writes the adapter's states back into a
 * Bundle.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetAboutBookBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.AboutBookAdapter
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemInfoAdditional
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

internal class InfoAdditionalViewHolder(
    containerView: View,
    private val spannableFactory: SpannableWithInternalLinksFactory,
    private val eventHandler: BookPageEventHandler,
    private val needNavigationConfirmation: () -> Boolean,
) : BookPageViewHolder(containerView) {

    /**
     * Bundle keys: ADAPTER_STATE_KEYS holds the int array of tab positions, and each position's
     * SparseArray is stored under the prefix plus that position, for example "ADAPTER_STATE_1" for
     * position 1.
     */
    companion object {
        const val ADAPTER_STATE_KEY_PREFIX = "ADAPTER_STATE_"
        const val ADAPTER_STATE_KEYS = "ADAPTER_STATE_KEYS"
    }

    private val binding: WidgetAboutBookBinding = WidgetAboutBookBinding.bind(containerView)
    private lateinit var adapter: AboutBookAdapter
    /**
     * Title resources in tab order; index i must be the title of pager position i, because
     * bindTabTitle looks titles up by position.
     */
    private val tabTitleIds = mutableListOf<Int>()
    /**
     * Set by restoreState and read only when the next bind creates an adapter.
     */
    private var savedAdapterState: Map<Int, SparseArray<Parcelable>>? = null
    private val attachedViews = mutableSetOf<View>()
    /**
     * Kept as one instance because removeOnLayoutChangeListener must receive the same object that
     * was added.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener(this::onLayoutChange)
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onBindItem(bookPageItem: BookPageItem) {
        // Other item types leave the holder unchanged.
        if (bookPageItem is ItemInfoAdditional) bindInfo(bookPageItem)
    }

    private fun bindInfo(itemInfoAdditional: ItemInfoAdditional) {
        val tabList = mutableListOf<AboutBookAdapter.AboutBookType>()

        // Bind pager inner items
        tabTitleIds.clear()
        addDescription(tabList, itemInfoAdditional)
        addTags(tabList, itemInfoAdditional)

        setupViewPager(tabList)

        // An empty list still gets a pager adapter but hides the pager; for example, no
        // description, no author notes and an empty tag list give zero tabs and show aboutText.
        if (tabList.size > 0) {
            binding.aboutText.visibility = View.GONE
            binding.pager.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.aboutText.visibility = View.VISIBLE
            binding.pager.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }
    }

    private fun addDescription(
        tabList: MutableList<AboutBookAdapter.AboutBookType>,
        infoAdditional: ItemInfoAdditional,
    ) {
        // Either field alone is enough for a Description tab; for example, a null description with
        // author notes still adds it.
        if (infoAdditional.description != null
            || infoAdditional.authorNotes != null
        ) {
            tabTitleIds.add(R.string.about_book_description_title)
            tabList.add(
                AboutBookAdapter.AboutBookType.Description(
                    description = infoAdditional.description,
                    authorNotes = infoAdditional.authorNotes,
                )
            )
        }
    }

    private fun addTags(
        tabList: MutableList<AboutBookAdapter.AboutBookType>,
        infoAdditional: ItemInfoAdditional,
    ) {
        // A null tag list and an empty tag list both skip the Tags tab.
        if (infoAdditional.tags != null
            && infoAdditional.tags.isNotEmpty()
        ) {
            tabTitleIds.add(R.string.about_book_tags_title)
            tabList.add(
                AboutBookAdapter.AboutBookType.Tags(infoAdditional.tags)
            )
        }
    }

    private fun onTagClicked(tag: String) {
        eventHandler.handleEvent(BookPageEvent.OnTagClicked(tag))
    }

    private fun setupViewPager(tabList: List<AboutBookAdapter.AboutBookType>) {
        val adapter = AboutBookAdapter(
            tabList,
            itemContext,
            spannableFactory,
            needNavigationConfirmation,
            onTagClicked = ::onTagClicked,
        )

        this.adapter = adapter
        // Passes a copy so the adapter's map is separate from savedAdapterState; with no restored
        // state it starts empty.
        adapter.setSavedStates(savedAdapterState?.toMutableMap() ?: mutableMapOf())

        // Undoes the previous bind's mediator and callback so repeated binds do not stack
        // listeners on the same pager.
        tabLayoutMediator?.detach()
        pageChangeCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }

        binding.pager.adapter = adapter

        val callback =
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Reads the field, not the local, so the callback uses whatever adapter is
                    // current; the previously tracked pages lose the listener so that only the
                    // selected page drives the pager height.
                    this@InfoAdditionalViewHolder.adapter.resolveView(position) { pageView ->
                        attachedViews.forEach { view ->
                            view.removeOnLayoutChangeListener(layoutChangeListener)
                        }
                        attachedViews.clear()
                        pageView.addOnLayoutChangeListener(layoutChangeListener)
                        attachedViews.add(pageView)
                        updatePagerHeight(pageView)
                    }
                }
            }

        binding.pager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback

        // Attached after pager.adapter is set, since TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        tabLayoutMediator = TabLayoutMediator(binding.tabs, binding.pager, ::bindTabTitle)
            .also { it.attach() }
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = itemContext.getString(tabTitleIds[position])
    }

    private fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Fires on any relayout of the tracked page, for example when its text grows, so the pager
        // height follows.
        updatePagerHeight(v)
    }

    private fun updatePagerHeight(pageView: View) {
        val pager = binding.pager
        // Posted so measuring happens after the current layout pass rather than in the middle of
        // it.
        pageView.post { applyMeasuredHeight(pageView, pager) }
    }

    private fun applyMeasuredHeight(
        pageView: View,
        pager: ViewPager2,
    ) {
        // Exact current width with an unspecified height yields the page's full content height.
        pageView.measure(
            View.MeasureSpec.makeMeasureSpec(
                pageView.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        // The equality check stops a loop: setting layoutParams relayouts the page, which fires
        // the listener again. An initial WRAP_CONTENT (-2) versus a measured height of 480 is
        // replaced by 480 once. The cast requires the pager's parent to be a ConstraintLayout.
        if (pager.layoutParams.height != pageView.measuredHeight) {
            val layoutParams =
                pager.layoutParams.also {
                    (it as ConstraintLayout.LayoutParams)
                        .height = pageView.measuredHeight
                }
            pager.layoutParams = layoutParams
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedAdapterState = restoreAdapterState(savedInstanceState)
    }

    private fun restoreAdapterState(savedInstanceState: Bundle?): Map<Int, SparseArray<Parcelable>> {

        val resultMap = mutableMapOf<Int, SparseArray<Parcelable>>()

        // A null bundle, a missing key array or an empty key array all yield an empty map; a
        // listed position without a stored array gets an empty SparseArray.
        savedInstanceState
            ?.getIntArray(ADAPTER_STATE_KEYS)
            ?.takeUnless { it.isEmpty() }
            ?.forEach { position ->
                val state = savedInstanceState.getSparseParcelableArray<Parcelable>(
                    String.format(ADAPTER_STATE_KEY_PREFIX + "%s", position)
                ) ?: SparseArray()
                resultMap[position] = state
            }

        return resultMap
    }

    override fun getSavedState(): Bundle {
        val state = Bundle()

        // Before the first bind there is no adapter, so an empty Bundle is returned.
        if (::adapter.isInitialized) {
            saveAdapterState(adapter.saveHierarchyStates(), state)
        }
        return state
    }

    private fun saveAdapterState(
        statesMap: Map<Int, SparseArray<Parcelable>>,
        state: Bundle
    ) {
        state.putIntArray(ADAPTER_STATE_KEYS, statesMap.keys.toIntArray())
        statesMap.forEach { tabIndexToState ->
            state.putSparseParcelableArray(
                String.format(ADAPTER_STATE_KEY_PREFIX + "%s", tabIndexToState.key),
                tabIndexToState.value
            )
        }
    }
}
