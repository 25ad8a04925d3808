/*
 * A horizontal carousel of works that shows a loading shimmer, an error block with a retry button,
 * and a list driven by WorkSimpleCarouselAdapter. Callers assign a State, and its setter renders
 * the shimmer, the error views, the selection and the list, then scrolls to the current work
 * unless the view was restored. Click callbacks pass straight through to the adapter. The retry
 * handler is wrapped by the screen analytics click tracker. Scroll position survives recreation by
 * keeping the layout manager's own saved state inside SavedState.
 */
package app.author.today.widgets.work_carousel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.firebase_analytics_api.view_events.screenAnalyticsProvider
import app.author.today.widgets.databinding.ViewWorkSimpleCarouselBinding
import kotlinx.parcelize.Parcelize

class WorkSimpleCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        orientation = VERTICAL
    }
    /**
     * Inflates with this view as parent, so the layout's children attach directly; initialisers
     * run in source order, so the vertical orientation is already set.
     */
    private val binding =  ViewWorkSimpleCarouselBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = WorkSimpleCarouselAdapter(screenAnalyticsProvider())
        .apply {
            // RecyclerView holds back restoring the layout state until the adapter has items, so a
            // restored scroll offset is not spent on an empty list.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

    /**
     * Only a non-null assignment renders; assigning null clears the field but leaves the current
     * UI as it is.
     */
    private var _state: State? = null
        set(value) {
            field = value

            if (value != null) {
                render(value)
            }
        }
    /**
     * Set in onRestoreInstanceState and never reset, so once the view is restored, no later render
     * scrolls automatically.
     */
    private var restored = false

    init {
        val carousel = binding.carouselRecyclerView
        carousel.adapter = adapter
        carousel.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        carousel.setHasFixedSize(true)
    }

    var onItemClicked
        get() = adapter.onItemClick
        set(value) {
            adapter.onItemClick = value
        }

    var onItemLongTap
        get() = adapter.onItemLongClick
        set(value) {
            adapter.onItemLongClick = value
        }

    var retryHandler: (() -> Unit)? = null
        set(value) {
            field = value

            if (value != null) {
                // Builds a tracking click listener around the handler and forwards the current
                // click to it, so the handler runs through the analytics wrapper.
                binding.actionButton.setOnClickListener { view ->
                    screenAnalyticsProvider().invoke().onClick {
                        value()
                    }.onClick(view)
                }
            } else {
                binding.actionButton.setOnClickListener(null)
            }
        }

    /**
     * Before any assignment this returns a loading default with id -1 and no items, and that
     * default is never rendered.
     */
    var state: State
        get() = _state ?: State(-1, true, emptyList(), null)
        set(value) {
            _state = value
        }

    override fun onSaveInstanceState(): Parcelable {
        val state = binding.carouselRecyclerView.layoutManager?.onSaveInstanceState()

        return SavedState(layoutManagerState = state, super.onSaveInstanceState())
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only the wrapped superState goes to the parent; the layout manager part is applied
        // separately below.
        super.onRestoreInstanceState((state as SavedState).superState)

        restored = true

        binding.carouselRecyclerView.let {
            // Posting applies the scroll state on a later message-loop pass instead of during the
            // restore call.
            it.post {
                it.layoutManager?.onRestoreInstanceState(state.layoutManagerState)
            }
        }
    }

    private fun render(state: State) {
        with(binding) {
            val placeholders = state.items.filterIsInstance<Item.Placeholder>()

            // The shimmer runs while loading or while any placeholder is in the list.
            if (placeholders.isNotEmpty() || state.loading) {
                shimmerLoading.showShimmer(true)
            } else {
                shimmerLoading.stopShimmer()
            }

            error.isGone = state.errorMessage == null
            // The shimmer hides only for an error with no items. An error with items keeps both
            // visible.
            shimmerLoading.isGone = state.errorMessage != null && state.items.isEmpty()

            errorMessageTextView.apply {
                text = state.errorMessage

                isVisible = state.errorMessage.isNullOrEmpty().not()
            }

            adapter.selectedWorkId = state.currentWorkId

            // This callback runs after the list diff has been applied, so positions match the new
            // items.
            adapter.submitList(state.items) {
                // A restored layout keeps its own scroll position
                if (restored.not()) {
                    // For item ids [5, 7, 9] and currentWorkId 7 this gives position 1; an id that
                    // is missing, such as -1, falls back to 0.
                    val selectedPosition = state.items
                        .indexOfFirst {
                            it.id == state.currentWorkId
                        }
                        .takeIf { it >= 0 }
                        ?: 0

                    carouselRecyclerView.scrollToPosition(selectedPosition)
                }
            }
        }
    }

    private class SavedState : View.BaseSavedState {

        var layoutManagerState: Parcelable? = null

        constructor(layoutManagerState: Parcelable?, superState: Parcelable?) : super(superState) {
            this.layoutManagerState = layoutManagerState
        }

        /**
         * Reads the layout manager state in the same order that writeToParcel writes it, after the
         * parent's fields.
         */
        constructor(source: Parcel) : super(source) {
            layoutManagerState = source.readParcelable(
                SavedState::class.java.classLoader
            )
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeParcelable(layoutManagerState, flags)
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class State(
        val currentWorkId: Int,
        val loading: Boolean,
        val items: List<Item>,
        val errorMessage: String?,
    )

    /**
     * Both kinds carry an id, which render matches against currentWorkId to pick the scroll
     * target.
     */
    sealed class Item(open val id: Int) : Parcelable {
        @Parcelize
        data class Placeholder(override val id: Int) : Item(id)

        @Parcelize
        data class DataItem(
            override val id: Int,
            val title: String,
            val authors: String,
            val price: Double?,
            val discount: Double?,
            val isPurchased: Boolean,
            val isFinished: Boolean,
            val isExclusive: Boolean,
            val coverUrl: String?,

            val format: WorkFormat,

            val suspended: Boolean
        ) : Item(id)
    }
}
