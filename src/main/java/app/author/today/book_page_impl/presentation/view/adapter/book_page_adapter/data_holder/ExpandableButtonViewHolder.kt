/*
 * Provides a reusable row with a title, an optional count, an arrow and an ExpandableLayout that
 * wraps a child view supplied by the caller. Subclasses call onBindItem first, then set the title,
 * count and listeners. A click on the row fires the expand or collapse callback, turns the arrow
 * between 0 and 90 degrees and toggles the layout. The open state is held only by the
 * ExpandableLayout, so each bind reads the arrow's angle from it.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.isVisible
import app.author.today.book_page_impl.databinding.ItemButtonExpandableBinding
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItemWithDivider
import net.cachapa.expandablelayout.ExpandableLayout

internal open class ExpandableButtonViewHolder<T : View>
    (private val containerView: View, val childView: T) : BookPageViewHolder(containerView) {

    private var onExpand: (() -> Unit)? = null
    private var onCollapse: (() -> Unit)? = null
    /**
     * Nullable so that a missing count can hide the subtitle. It holds 0 until setButtonCount
     * runs.
     */
    private var buttonCount: Int? = 0

    private val binding = ItemButtonExpandableBinding.bind(containerView)


    init {
        // Added once, at construction. A subclass init block runs after this point.
        binding.expandableLayout.addView(childView)
    }

    private fun animateRotation(degree: Float) {
        // With a single value, ObjectAnimator starts from the icon's current rotation and animates
        // to the target over 300 ms.
        val animator = ObjectAnimator.ofFloat(binding.arrowIcon, "rotation", degree).apply {
            duration = 300
        }
        when (binding.arrowIcon.rotation == 0F) {
            true -> {
                animator.start()
            }

            false -> {
                animator.start()
            }
        }
    }


    private fun rotateTo(degree: Float, withAnimation: Boolean) {
        if (withAnimation)
            animateRotation(degree)
        else {
            binding.arrowIcon.rotation = degree
        }
    }

    private fun updateArrow(isOpened: Boolean, withAnimation: Boolean) {
        if (isOpened)
            rotateTo(90F, withAnimation)
        else rotateTo(0F, withAnimation)
    }

    private fun toggleExpansion() {
        // A collapsed or collapsing layout gets expanded, any other one collapsed
        when (binding.expandableLayout.state) {
            // COLLAPSING counts as closed, so a tap during a collapse turns it back into an
            // expansion.
            ExpandableLayout.State.COLLAPSED, ExpandableLayout.State.COLLAPSING -> {
                onExpand?.invoke()
                updateArrow(true, true)
            }

            else -> {
                onCollapse?.invoke()
                updateArrow(false, true)
            }
        }
        // Runs after the callbacks and the arrow update, with animation.
        binding.expandableLayout.toggle(true)
    }

    override fun onBindItem(bookPageItem: BookPageItem) {
        containerView.setOnClickListener { toggle() }
        // No animation here, because a recycled holder must show the arrow at once in the layout's
        // current state.
        updateArrow(binding.expandableLayout.isExpanded(), false)
        if (bookPageItem is BookPageItemWithDivider) {
            binding.divider.isVisible = !bookPageItem.isLast
        }
    }

    fun isExpanded(): Boolean {
        return binding.expandableLayout.isExpanded()
    }

    fun toggle() {
        toggleExpansion()

    }

    fun setOnExpandListener(listener: () -> Unit) {
        onExpand = listener
    }

    fun setButtonTitle(value: String?) {
        with(binding) {
            titleText.text = value
            titleText.isVisible = !value.isNullOrEmpty()
        }
    }

    fun setButtonCount(value: Int?) {
        buttonCount = value
        with(binding.subtitleText) {
            text = buttonCount?.toString()
            // Null hides the subtitle, while 0 still shows "0".
            isVisible = buttonCount?.toString().isNullOrEmpty().not()
        }

    }

    companion object
}
