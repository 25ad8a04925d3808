/*
 * Feeds the book page RecyclerView by turning each BookPageItem into a holder chosen by its
 * BookPageType, whose ordinal serves as the view type. Holders of a few retained types have their
 * view hierarchy and their own Bundle captured when they detach or when saveHolderStates is
 * called. Those states are kept in one map keyed by view type and restored into the next holder
 * created for that type, and setSavedStates lets a caller hand back a map taken earlier. The
 * adapter also keeps its RecyclerView between attach and detach, so it can scroll to the top when
 * a new after-purchase message arrives and pass activity results to a visible comments holder.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.BookPageViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonContentViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonGalleryViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonInCollectionsViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonLinkedWorkViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonReviewsViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonRewardsViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonSeriesViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.ButtonStatViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.InfoAdditionalViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.InfoMainViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelAdditionViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelCommentsViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelCommentsWebViewErrorViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelLoadingViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelMainViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelMessageAfterPurchaseViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelMessageIsDraftViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelRecommendationsViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder.PanelStatusViewHolder
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageType
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelAfterPurchaseMessage
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import app.author.today.widgets.gallery.GalleryView
import app.author.today.widgets.video.AtIFrameVideoPlayerView
import app.author.today.widgets.work_carousel.WorkSimpleCarouselView

/**
 * Most holders get the presenter as their event handler, and its hasMoreComments reference decides
 * whether link navigation from the info and after-purchase panels needs confirmation.
 */
internal class BookPageAdapter(
    diffCallback: DiffUtil.ItemCallback<BookPageItem>,
    private val spannableWithInternalLinksFactory: SpannableWithInternalLinksFactory,
    private val atModeManager: AuthorTodayModeManager,
    private val presenter: BookPage.Presenter,
    private val fullScreenCallback: AtIFrameVideoPlayerView.FullScreenCallback,
    private val imageLoader: ImageLoader,
    private val workCoverFile: WorkCoverFile,
    private val libraryStatusPresentationProvider: LibraryStatusPresentationProvider,
    private val showMessage: (String, Boolean) -> Unit,
) : ListAdapter<BookPageItem, BookPageViewHolder>(diffCallback) {

    companion object {
        // Types whose view state is kept and restored when their holders are recreated
        private val retainedTypes = setOf(
            BookPageType.INFO_ADDITIONAL,
            BookPageType.BUTTON_SERIES,
            BookPageType.BUTTON_GALLERY,
            BookPageType.PANEL_RECOMMENDATIONS,
        )
    }

    /**
     * Set in onAttachedToRecyclerView and cleared on detach; while it is null, scrolling and
     * activity-result forwarding do nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Returns the message of the first PANEL_AFTER_PURCHASE_MESSAGE item, or null when the list
     * has no such item or that item is not an ItemPanelAfterPurchaseMessage.
     */
    private fun getAfterPurchaseMessageText(statusMessage: MutableList<BookPageItem>): String? =
        (statusMessage.firstOrNull { it.type == BookPageType.PANEL_AFTER_PURCHASE_MESSAGE } as? ItemPanelAfterPurchaseMessage)?.message

    override fun onCurrentListChanged(
        previousList: MutableList<BookPageItem>,
        currentList: MutableList<BookPageItem>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        val text = getAfterPurchaseMessageText(currentList)
        // Scrolls only for a new, non-blank message: a previous list without the panel (null) and
        // a current one with "Paid" scrolls, while the same text in both lists, or a blank text,
        // does not.
        if (text.isNullOrBlank().not() && getAfterPurchaseMessageText(previousList) != text) {
            // Posted so the scroll runs after the new list is laid out; the field is read again
            // inside because the adapter may have been detached by then.
            recyclerView?.post {
                recyclerView?.layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
            }
        }
    }

    /**
     * Holds one entry per view type, made of the saved view hierarchy and the holder's own Bundle,
     * so a second holder of the same type overwrites the first one's entry.
     */
    private var savedStates: MutableMap<Int, Pair<SparseArray<Parcelable>?, Bundle?>> = mutableMapOf()
    /**
     * Holds holders of retained types that were created or attached and not yet detached, so their
     * state can be captured without waiting for a detach.
     */
    private val attachedHolders = mutableSetOf<BookPageViewHolder>()

    /**
     * Writes the current state of every tracked holder into savedStates and returns that same map.
     * Types not on screen keep whatever was saved at their last detach.
     */
    fun saveHolderStates(): Map<Int, Pair<SparseArray<Parcelable>?, Bundle?>> {
        attachedHolders.forEach { holder ->
            val hierarchyState = SparseArray<Parcelable>()
            holder.itemView.saveHierarchyState(hierarchyState)
            savedStates[holder.itemViewType] = hierarchyState to holder.getSavedState()
        }
        return savedStates
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Works only with a LinearLayoutManager, because the visible position range is needed.
        val lm = recyclerView?.run { layoutManager as? LinearLayoutManager } ?: return
        // The takeIf drops a range whose first position comes after the last one.
        val (first, last) = lm.run { findFirstVisibleItemPosition() to findLastVisibleItemPosition() }.takeIf {
            it.first <= it.second
        } ?: return
        for (pos in first..last) {
            // Only the first visible comments holder receives the result, and holders of other
            // types are skipped.
            val holder = recyclerView?.findViewHolderForAdapterPosition(pos) as? PanelCommentsViewHolder ?: continue
            return holder.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBindViewHolder(
        holder: BookPageViewHolder, position: Int
    ) {
        holder.bindItem(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BookPageViewHolder {
        fun inflate(layoutId: Int): View = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)

        // viewType is the enum ordinal produced by getItemViewType, so entries[viewType] recovers
        // the type; changing the enum order also changes the keys in savedStates.
        val type = BookPageType.entries[viewType]

        // The when has one branch per BookPageType, so a new enum entry needs a branch here.
        // Several button types share one layout, and series and gallery share another, each also
        // receiving a view built in code and an id for it.
        val vh = when (type) {
            BookPageType.PANEL_LOADING -> PanelLoadingViewHolder(
                inflate(R.layout.i)
            )

            BookPageType.INFO_MAIN -> InfoMainViewHolder(
                containerView = inflate(R.layout.F),
                imageLoader = imageLoader,
                workCoverFile = workCoverFile,
                bookPageEventHandler = presenter,
            )

            BookPageType.PANEL_STATUS -> PanelStatusViewHolder(
                containerView = inflate(R.layout.D), eventHandler = presenter
            )

            BookPageType.PANEL_MAIN -> PanelMainViewHolder(
                containerView = inflate(R.layout.C), bookPageEventHandler = presenter
            )

            BookPageType.PANEL_ADDITIONAL -> PanelAdditionViewHolder(
                containerView = inflate(R.layout.E),
                bookPageEventHandler = presenter,
                libraryStatusPresentationProvider = libraryStatusPresentationProvider,
            )

            BookPageType.INFO_ADDITIONAL -> InfoAdditionalViewHolder(
                containerView = inflate(R.layout.z),
                spannableFactory = spannableWithInternalLinksFactory,
                eventHandler = presenter,
                needNavigationConfirmation = presenter::hasMoreComments,
            )

            BookPageType.BUTTON_LINKED_WORK -> ButtonLinkedWorkViewHolder(
                containerView = inflate(R.layout.B),
                bookPageEventHandler = presenter,
            )

            BookPageType.BUTTON_CONTENT -> ButtonContentViewHolder(
                containerView = inflate(R.layout.A),
                bookPageEventHandler = presenter,
            )

            BookPageType.BUTTON_STAT -> ButtonStatViewHolder(
                containerView = inflate(R.layout.A),
                eventHandler = presenter,
            )

            BookPageType.BUTTON_SERIES -> ButtonSeriesViewHolder(
                containerView = inflate(R.layout.f),
                eventHandler = presenter,
                seriesView = WorkSimpleCarouselView(parent.context),
                childViewId = R.id.I0,
            )

            BookPageType.BUTTON_IN_COLLECTIONS -> ButtonInCollectionsViewHolder(
                containerView = inflate(R.layout.A),
                bookPageEventHandler = presenter,
            )

            BookPageType.BUTTON_GALLERY -> ButtonGalleryViewHolder(
                containerView = inflate(R.layout.f),
                galleryView = GalleryView(parent.context),
                childViewId = R.id.j0,
                fullScreenCallback = fullScreenCallback,
                showMessage = showMessage,
            )

            BookPageType.PANEL_COMMENTS -> PanelCommentsViewHolder(
                containerView = inflate(R.layout.g), presenter = presenter, modeManager = atModeManager
            )

            BookPageType.BUTTON_REVIEW -> ButtonReviewsViewHolder(
                containerView = inflate(R.layout.A), bookPageEventHandler = presenter
            )

            BookPageType.BUTTON_REWARD -> ButtonRewardsViewHolder(
                containerView = inflate(R.layout.A), bookPageEventHandler = presenter
            )

            BookPageType.PANEL_AFTER_PURCHASE_MESSAGE -> PanelMessageAfterPurchaseViewHolder(
                containerView = inflate(R.layout.e),
                spannableWithInternalLinksFactory = spannableWithInternalLinksFactory,
                bookPageEventHandler = presenter,
                needNavigateConfirmation = presenter::hasMoreComments,
            )

            BookPageType.PANEL_IS_DRAFT_MESSAGE -> PanelMessageIsDraftViewHolder(
                containerView = inflate(R.layout.h)
            )

            BookPageType.PANEL_RECOMMENDATIONS -> PanelRecommendationsViewHolder(
                view = inflate(R.layout.l),
                bookPageEventHandler = presenter,
            )

            BookPageType.PANEL_COMMENTS_WEB_VIEW_ERROR -> PanelCommentsWebViewErrorViewHolder(
                containerView = inflate(R.layout.y)
            )
        }

        // Tracked right away, before attachment; the set ignores the repeated add from the attach
        // listener.
        if (type in retainedTypes) {
            attachedHolders.add(vh)
        }

        vh.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (type in retainedTypes) {
                    attachedHolders.add(vh)
                }
            }

            // On detach a retained holder leaves the tracked set and its state is stored under its
            // view type, where the next holder created for that type will find it.
            override fun onViewDetachedFromWindow(v: View) {
                if (type !in retainedTypes) return
                attachedHolders.remove(vh)
                val hierarchyState = SparseArray<Parcelable>()
                v.saveHierarchyState(hierarchyState)
                savedStates[viewType] = hierarchyState to vh.getSavedState()
            }
        })

        // Restores before the holder is returned and bound, and the holder's own Bundle is
        // restored only when a hierarchy state exists.
        savedStates[viewType]?.let { (mState: SparseArray<Parcelable>?, savedState: Bundle?) ->
            if (mState != null) {
                vh.itemView.restoreHierarchyState(mState)
                vh.restoreState(savedState)
            }
        }

        return vh
    }

    /**
     * Replaces the whole map; holders that already exist are not restored again, so only holders
     * created afterwards pick these states up.
     */
    fun setSavedStates(savedStates: MutableMap<Int, Pair<SparseArray<Parcelable>?, Bundle?>>) {
        this.savedStates = savedStates
    }

    /**
     * The ordinal serves as both the view type and the savedStates key.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }
}
