/*
 * Adapts a list of marks for a spinner, showing each one as an emoji with an optional title, and
 * keeps a separate list of selected marks that decides highlight colours. Both getView and
 * getDropDownView go through bindItemView, which reuses or inflates the row, fills it and applies
 * selected or unselected styling. Callers change the selection with addMark, removeMark or
 * setMarks. The first two also refresh the emoji of the row view passed in, while setMarks only
 * replaces the list, so rows restyle on their next bind.
 */
package app.author.today.widgets.app.author.today.widgets.spinners

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.author.today.core.extensions.resolveThemeAttrValue
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.widgets.R
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView
import app.author.today.widgets.app.author.today.widgets.emoji.toEmoji
import app.author.today.widgets.databinding.ItemSpinnerEmojiBinding

class EmojiAdapter(
    ctx: Context,
    items: List<MarkEntity>,
    private val allTimeDropdown: Boolean = false,
    private val accentForNotDropdown: Boolean = false,
    private val withTitle: Boolean = false
) : ArrayAdapter<MarkEntity>(ctx, 0, items){

    // Marks that are drawn as selected
    private var items: MutableList<MarkEntity> = mutableListOf()

    /**
     * isChildView is true for dropdown rows; a non-null view is rebound instead of inflated, and
     * getItem must return non-null for position or requireNotNull throws.
     */
    private fun bindItemView(position: Int, view: View?, parent: ViewGroup, isChildView: Boolean): View {
        val item = requireNotNull(getItem(position))
        val itemBinding = ItemSpinnerEmojiBinding.bind(
            view ?: LayoutInflater.from(context).inflate(R.layout.b, parent, false)
        )

        itemBinding.apply {
            title.visibility = if (withTitle) View.VISIBLE else View.GONE
            title.text = item.title
            emojiView.setEmoji(item.toEmoji())

            if (isChildView || allTimeDropdown) {
                dropdownIcon.visibility = View.GONE
            }

            // Selection styling always runs for dropdown rows, but runs for the closed view only
            // when allTimeDropdown or accentForNotDropdown is set. The accent background is passed
            // only for dropdown rows or allTimeDropdown, so accentForNotDropdown alone changes
            // just the title colour.
            if (isChildView || allTimeDropdown || accentForNotDropdown) {
                if (this@EmojiAdapter.items.contains(item)) {
                    styleSelected(this, isChildView || allTimeDropdown)
                } else {
                    styleUnselected(this)
                }
            }

            if (!withTitle) {
                // Without a title, the emoji view is the whole visible item and gets an oval
                // outline.
                emojiView.outlineProvider = EmojiView.OutlineProviderOval()
            }
        }

        return itemBinding.root
    }

    /**
     * The background goes on the whole row when titles are shown, otherwise only on the emoji
     * view.
     */
    private fun styleSelected(itemBinding: ItemSpinnerEmojiBinding, accentBackground: Boolean) {
        itemBinding.title.setTextColor(context.resolveThemeAttrValue(R.attr.j))
        if (accentBackground) {
            if (withTitle) {
                itemBinding.root.setBackgroundColor(context.resolveThemeAttrValue(R.attr.i))
            } else {
                itemBinding.emojiView.setBackgroundColor(context.resolveThemeAttrValue(R.attr.i))
            }
        }
    }

    private fun styleUnselected(itemBinding: ItemSpinnerEmojiBinding) {
        itemBinding.title.setTextColor(context.resolveThemeAttrValue(R.attr.p))
        if (withTitle) {
            itemBinding.root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            itemBinding.emojiView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun addMark(markEntity: MarkEntity, view: View) {
        // New marks go to the front, and a mark already present is added again.
        items.add(0, markEntity)
        ItemSpinnerEmojiBinding.bind(
            view
        ).emojiView.refreshEmoji()
    }

    fun getMarks(): List<MarkEntity> {
        // Returns a copy, so callers cannot change the selection through it.
        return items.toList()
    }

    fun setMarks(value: List<MarkEntity>) {
        items.clear()
        items.addAll(value)
    }

    fun removeMark(markEntity: MarkEntity, view: View) {
        // remove drops only the first equal mark and does nothing if the mark is absent.
        items.remove(markEntity)
        ItemSpinnerEmojiBinding.bind(
            view
        ).emojiView.refreshEmoji()
    }

    override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
        return bindItemView(position, view, parent, isChildView = true)
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        return bindItemView(position, view, parent, isChildView = false)
    }
}
