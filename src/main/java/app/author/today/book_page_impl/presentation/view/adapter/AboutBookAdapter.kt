/*
 * Shows two kinds of pager pages: a description page whose HTML text folds down to four lines
 * behind an expand icon, and a tags page made of clickable chips. getItemViewType maps each item
 * to a holder type, onCreateViewHolder inflates and registers the view, and onBindViewHolder fills
 * it. View hierarchy state is kept per view type in one map that is written on detach and by
 * saveHierarchyStates, and read back only when a holder is created. So setSavedStates must run
 * before holders are created for a restore to take effect. resolveView lets a caller receive the
 * view for a position's type now or once it is created.
 */
package app.author.today.book_page_impl.presentation.view.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.ItemViewpagerDescriptionUpgradedBinding
import app.author.today.book_page_impl.databinding.ItemViewpagerTagsBinding
import app.author.today.core.extensions.resolveThemeAttrValue
import app.author.today.core.extensions.textToPx
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import com.google.android.material.chip.Chip
import ru.rhanza.constraintexpandablelayout.State

class AboutBookAdapter(
    private val items: List<AboutBookType>,
    private val context: Context,
    private val spannableFactory: SpannableWithInternalLinksFactory,
    private val needNavigateConfirmation: () -> Boolean,
    private val onTagClicked: ((String) -> Unit)?,
) : RecyclerView.Adapter<AboutBookAdapter.PagerVH>() {

    /**
     * One resolver per view type, so if several items share a type only the most recently created
     * view is kept.
     */
    private val viewResolvers: MutableMap<Int, ViewResolver> = mutableMapOf()

    /**
     * Holders whose current state saveHierarchyStates captures; detached holders already saved
     * theirs in the detach callback.
     */
    private val attachedHolders = mutableSetOf<PagerVH>()

    /**
     * Keyed by view type, not position, so two items of the same type overwrite each other's
     * entry.
     */
    private var savedStates: MutableMap<Int, SparseArray<Parcelable>> = mutableMapOf()

    companion object {
        const val BOOK_DESCRIPTION_VIEW_TYPE = 0
        const val BOOK_TAGS_VIEW_TYPE = 1
    }

    /**
     * If resolveView already put a resolver here, handing it the new view fires its callback.
     * Otherwise a resolver with no callback just stores the view.
     */
    private fun registerView(viewType: Int, newView: View) {
        viewResolvers[viewType]?.resolve(newView) ?: run {
            viewResolvers[viewType] = ViewResolver().also { it.resolve(newView) }
        }
    }

    /**
     * Overwrites entries for attached holders and keeps entries written at detach for the rest. It
     * returns the same map object the adapter keeps writing to.
     */
    fun saveHierarchyStates(): Map<Int, SparseArray<Parcelable>> {
        attachedHolders.forEach {
            val state = SparseArray<Parcelable>()
            it.itemView.saveHierarchyState(state)
            savedStates[it.itemViewType] = state
        }
        return savedStates
    }

    override fun onBindViewHolder(holder: PagerVH, position: Int) {
        when (getItemViewType(position)) {
            BOOK_DESCRIPTION_VIEW_TYPE -> {
                (holder as DescriptionViewHolder).bind(items[position])
            }
            BOOK_TAGS_VIEW_TYPE -> {
                (holder as TagsViewHolder).bind(items[position])
            }
            else -> {}
        }
        // A holder counts as attached from its bind or attach until its detach callback removes it.
        attachedHolders.add(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH =
        when (viewType) {
            BOOK_DESCRIPTION_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.j, parent, false)
                registerView(viewType, view)
                DescriptionViewHolder(view)
            }
            BOOK_TAGS_VIEW_TYPE -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.k, parent, false)
                registerView(viewType, view)
                TagsViewHolder(view)
            }
            else -> {
                // Only the two type constants are inflatable, and getItemViewType never returns
                // another value.
                throw Exception("No such view holder type")
            }
        }.apply {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    attachedHolders.add(this@apply)
                }
                override fun onViewDetachedFromWindow(v: View) {
                    val state = SparseArray<Parcelable>()
                    v.saveHierarchyState(state)
                    // Uses the viewType captured at creation, so later detaches of this holder
                    // keep refreshing the same entry.
                    savedStates[viewType] = state
                    attachedHolders.remove(this@apply)
                }
            })
            // Restore runs before the first bind, and bind then sets the text afresh.
            savedStates[viewType]?.let { itemView.restoreHierarchyState(it) }
        }

    override fun onViewRecycled(holder: PagerVH) {
        super.onViewRecycled(holder)
        // For description holders this clears moreText, so the next bind sees a non-label value
        // and collapses the text again.
        holder.reset()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The when is exhaustive over the sealed class, so no else branch is needed.
     */
    override fun getItemViewType(position: Int): Int = when (val type = items[position]) {
        is AboutBookType.Description -> {
            BOOK_DESCRIPTION_VIEW_TYPE
        }
        is AboutBookType.Tags -> {
            BOOK_TAGS_VIEW_TYPE
        }
    }

    sealed class AboutBookType {
        class Description(val description: String?, val authorNotes: String?) : AboutBookType()
        class Tags(val tags: List<String>) : AboutBookType()
    }

    inner class DescriptionViewHolder(itemView: View) : PagerVH(itemView) {
        private val binding = ItemViewpagerDescriptionUpgradedBinding.bind(itemView)

        private fun updateExpansion(needChangeState: Boolean) {
            // Text of four lines or fewer needs no folding: collapsedHeight becomes 0, the icon is
            // hidden and the layout is expanded.
            if (binding.toggleText.lineCount <= 4) {
                binding.expandableLayout.collapsedHeight = 0
                setExpandButtonVisible(false)
                binding.expandableLayout.expand(false, true)
                return
            }

            // True when moreText is not one of the two labels, for example "" after reset. The
            // text then folds to four lines.
            if (needChangeState) {
                setCollapsedHeightForLines()
                binding.expandableLayout.collapse(false, true)
            }
            // When moreText already holds a label from an earlier click, label and icon are synced
            // to it. The p label gives 270 degrees and the q label gives 90 degrees.
            if (setOf(
                    context.getString(R.string.q),
                    context.getString(R.string.p)
                ).contains(binding.expandableLayout.moreText)!!
            ) {
                val needExpand = binding.expandableLayout.moreText == context.getString(R.string.p)
                binding.descriptionText.text = binding.expandableLayout.moreText
                binding.expandIcon.rotation = if (needExpand) 270f else 90f
            }
            setExpandButtonVisible(true)
        }

        /**
         * Runs on the collapse path of the click handler. It pairs the q label with a 90 degree
         * icon and stores the label in moreText, which updateExpansion reads back later.
         */
        private fun showExpandedState() {
            binding.descriptionText.text = context.getString(R.string.q)
            updateIcon(
                isOpened = true,
                withAnimation = true,
                needChangeState = true
            )
            binding.expandableLayout.moreText = binding.descriptionText.text
        }

        /**
         * Runs just before expanding; it pairs the p label with a 270 degree icon.
         */
        private fun showCollapsedState() {
            binding.descriptionText.text = context.getString(R.string.p)
            updateIcon(
                isOpened = false,
                withAnimation = true,
                needChangeState = true
            )
            binding.expandableLayout.moreText = binding.descriptionText.text
        }

        private fun isMoreTextCustom(): Boolean {
            return !setOf(
                context.getString(R.string.q),
                context.getString(R.string.p)
            ).contains(binding.expandableLayout.moreText)
        }

        private fun setCollapsedHeightForLines() {
            // For example, with lineHeight 40 and 2f.textToPx() giving 5.5, the result is 165.5,
            // which toInt truncates to 165.
            binding.expandableLayout.collapsedHeight = (binding.toggleText.lineHeight * 4 + 2f.textToPx()).toInt()
        }

        private fun animateRotation(degree: Float) {
            // Animates from the icon's current rotation to degree over 300 ms.
            ObjectAnimator.ofFloat(
                binding.expandIcon,
                "rotation",
                degree
            ).apply {
                duration = 300
                start()
            }
        }

        private fun setIconRotation(degree: Float, withAnimation: Boolean) {
            if (withAnimation) {
                animateRotation(degree)
            } else {
                binding.expandIcon.rotation = degree
            }
        }

        /**
         * Nothing happens when needChangeState is false; both callers here pass true.
         */
        private fun updateIcon(isOpened: Boolean, withAnimation: Boolean, needChangeState: Boolean) {
            when {
                isOpened && needChangeState -> {
                    setIconRotation(90f, withAnimation)
                }
                else -> {
                    if (needChangeState) {
                        setIconRotation(270f, withAnimation)
                    }
                }
            }
        }

        private fun setupListeners() {
            binding.expandableLayout.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
                // width changed, so the text may have been laid out again
                if ((right - left) != (oldRight - oldLeft)) {
                    updateExpansion(isMoreTextCustom())
                }
            }
            // An expanded or expanding layout collapses, and a collapsed or collapsing one
            // expands. Any other state leaves the click ignored.
            binding.expandIcon.setOnClickListener {
                when {
                    binding.expandableLayout.state == State.Expanded ||
                        binding.expandableLayout.state == State.Expanding -> {
                        binding.expandableLayout.collapse(true, true)
                        showExpandedState()
                    }
                    binding.expandableLayout.state == State.Collapsed ||
                        binding.expandableLayout.state == State.Collapsing -> {
                        showCollapsedState()
                        binding.expandableLayout.expand(true, true)
                    }
                }
            }
        }

        private fun setExpandButtonVisible(isVisible: Boolean) {
            binding.expandIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        override fun bind(aboutBookInfo: AboutBookType) {
            super.bind(aboutBookInfo)
            aboutBookInfo as AboutBookType.Description
            // A missing description becomes empty text; author notes, if present, are appended
            // under a bold coloured heading.
            val description = aboutBookInfo.description ?: ""
            val descText = aboutBookInfo.authorNotes?.let {
                // Keeps the low 24 bits of the theme colour as six hex digits; for example,
                // 0xFF336699 becomes "#336699".
                val color = String.format("#%06X", (context.resolveThemeAttrValue(R.attr.d)) and 0xFFFFFF)
                "$description<br><br><span style=\"color: $color;\"><strong>${context.getString(R.string.n)}:</strong></span><br>$it"
            } ?: description
            binding.toggleText.text =
                spannableFactory.linkifyHtml(descText, confirmationCheck = needNavigateConfirmation)

            // Redraws the text only once the layout settles into Collapsed or Expanded, not during
            // the animation.
            binding.expandableLayout.onStateChangeListener = { oldState, newState ->
                if (oldState != newState && newState in setOf(State.Collapsed, State.Expanded)) {
                    binding.toggleText.invalidate()
                }
            }
            // lineCount is 0 until the TextView is laid out, so the check is posted to run after
            // layout.
            binding.root.postDelayed({
                updateExpansion(
                    (
                        setOf(
                            context.getString(R.string.q),
                            context.getString(R.string.p)
                        )
                        .contains(
                                binding.expandableLayout.moreText
                            )
                        ) ==
                        false
                )
            }, 1)
            setupListeners()
        }

        override fun reset() {
            binding.expandableLayout.moreText = ""
        }
    }

    inner class TagsViewHolder(itemView: View) : PagerVH(itemView) {
        private val binding = ItemViewpagerTagsBinding.bind(itemView)

        private fun addTag(tag: String, onTouchAction: ((String) -> Unit)?) {
            // The chip carries its tag string both as text and as the view tag; maxHeight is in
            // pixels.
            val chip = Chip(itemView.context, null, R.attr.g).apply {
                text = tag
                this.tag = tag
                maxHeight = 40
                setOnClickListener {
                    onTouchAction?.invoke(tag)
                }
            }
            binding.tagsChipGroup.addView(chip)
        }

        override fun bind(aboutBookInfo: AboutBookType) {
            super.bind(aboutBookInfo)
            aboutBookInfo as AboutBookType.Tags
            // Recycled holders keep their old chips, so they are cleared before adding the new
            // ones.
            binding.tagsChipGroup.removeAllViews()
            // If onTagClicked is null, chip clicks do nothing.
            aboutBookInfo.tags.forEach { tag ->
                addTag(tag) { onTagClicked?.invoke(tag) }
            }
        }

        override fun reset() {}
    }

    abstract inner class PagerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        open fun bind(aboutBookInfo: AboutBookType) {}
        abstract fun reset()
    }

    /**
     * Keeps the last view it was given. When a callback is set, it is invoked with every non-null
     * view passed to resolve.
     */
    class ViewResolver(private val onResolve: ((View) -> Unit)? = null) {
        var view: View? = null
            private set

        fun resolve(value: View?) {
            view = value
            // With no callback, this returns right after storing the view.
            value?.run(onResolve ?: return)
        }
    }

    /**
     * Replaces the type's resolver with one carrying onResolve and feeds it the view already
     * stored. The callback fires at once if that view exists, otherwise when registerView next
     * supplies one. Any earlier callback for that type is dropped.
     */
    fun resolveView(position: Int, onResolve: (View) -> Unit) {
        viewResolvers[getItemViewType(position)] = ViewResolver(onResolve)
            .also {
                it.resolve(viewResolvers[getItemViewType(position)]?.view)
            }
    }

    /**
     * Replaces the map outright; only holders created afterwards restore from it.
     */
    fun setSavedStates(value: MutableMap<Int, SparseArray<Parcelable>>) {
        savedStates = value
    }
}
