/*
 * A card that hosts a TextToggleTabLayout and exposes it as a list of text items selected by
 * index. setItems rebuilds the tab layout and the tabs list in the same order, so a tab's position
 * in that list is the index passed to the selection callback, and selectedItem reads the same
 * position back. Each layout pass re-fits the selection indicator to the tab layout's current
 * height.
 */
package app.author.today.widgets.text_toggle

import android.content.Context
import android.util.AttributeSet
import app.author.today.core.extensions.dpToPx
import app.author.today.widgets.databinding.ViewTextToggleBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

class TextToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    private lateinit var binding: ViewTextToggleBinding

    init {
        binding = ViewTextToggleBinding().apply { tabLayout = TextToggleTabLayout(context) }
        addView(binding.tabLayout)
    }
    private val itemSelectedListener = object : TabLayout.OnTabSelectedListener {
        private var listener: ((Int) -> Unit)? = null

        override fun onTabSelected(tab: TabLayout.Tab?) {
            listener?.invoke(tabs.indexOf(tab))
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        fun setListener(listener: ((Int) -> Unit)?) {
            this.listener = listener
        }
    }
    private val tabs: MutableList<TabLayout.Tab> = mutableListOf()
    private var items: List<String> = emptyList()

    val selectedItem: Int
        get() = binding.tabLayout.selectedTabPosition

    // The indicator fills the whole tab height except a 4dp margin at the top and bottom.
    private fun updateIndicatorHeight() {
        with(binding.tabLayout) {
            val indicatorVerticalMargin = context.dpToPx(4f)
            val indicatorHeight = height - (indicatorVerticalMargin * 2)
            val currentIndicatorHeight = tabSelectedIndicator.bounds.run { bottom - top }
            // onLayout runs this on every pass, so the indicator is only resized when its height
            // actually differs.
            if (currentIndicatorHeight != indicatorHeight) {
                setSelectedTabIndicatorHeight(indicatorHeight)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateIndicatorHeight()
    }

    fun getItems(): List<String> = items

    fun setItems(itemsTitles: List<String>) {
        // Lists with equal content skip the rebuild, which keeps the current selection.
        if (this.items == itemsTitles) return
        this.items = itemsTitles

        with(binding.tabLayout) {
            // The listener is detached while the tabs are rebuilt, so the selection TabLayout
            // makes when the first tab is added is not reported to the caller. It is re-attached
            // afterwards.
            removeOnTabSelectedListener(itemSelectedListener)
            removeAllTabs()

            tabs.clear()
            tabs.addAll(itemsTitles.map { newTab().setText(it) })
            tabs.forEach { addTab(it) }

            addOnTabSelectedListener(itemSelectedListener)
        }
    }

    fun setSelectedListener(listener: (Int) -> Unit) {
        // Only the lambda inside the one shared listener object is replaced. setItems keeps the
        // callback working across rebuilds by re-attaching that same object.
        itemSelectedListener.setListener(listener)
        binding.tabLayout.addOnTabSelectedListener(itemSelectedListener)
    }

    companion object
}
