/*
 * Observes a RecyclerView adapter and scrolls the list back to position 0 whenever items are
 * inserted or changed starting at the top, unless it has been switched off with setEnabled.
 */
package app.author.today.home.presentation

import androidx.recyclerview.widget.RecyclerView

class ToStartJumperWhenAddedNewItems(
    private val recyclerView: RecyclerView,
    private val ignoreOnlyFirstItemChange: Boolean = false
) : RecyclerView.AdapterDataObserver() {

    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        scrollToStartIfNeeded(positionStart, itemCount, false)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        scrollToStartIfNeeded(positionStart, itemCount, true)
    }

    private fun scrollToStartIfNeeded(positionStart: Int, itemCount: Int, insert: Boolean) {
        if (!enabled) return
        // When the flag is set, a single changed row at position 0 is skipped, so an in-place
        // update of the top item does not jump the list.
        if (ignoreOnlyFirstItemChange && !insert && positionStart == 0 && itemCount == 1) return
        if (positionStart == 0) recyclerView.scrollToPosition(0)
    }
}
