/*
 * Adapts a list of reader fonts to a spinner. The collapsed view and the dropdown rows come from
 * one layout and one shared bind routine. Each row shows the font name in that font's own
 * typeface, or in Roboto with a leading icon when the font path is blank. Fonts not loaded from
 * assets show an icon view, and for external fonts a click on it passes the font to the delete
 * callback. The row at selectedPosition gets the selected theme colors.
 */
package app.author.today.reader.presentation.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.widget.TextViewCompat
import app.author.today.core.extensions.resolveThemeAttrValue
import app.author.today.reader.R
import app.author.today.reader.databinding.ItemFontSpinnerBinding
import app.author.today.reader.domain.entity.TextSettings.Font

class FontSpinnerAdapter(
    ctx: Context,
    fonts: List<Font>,
    private val deleteFont: (font: Font) -> Unit
) : ArrayAdapter<Font>(ctx, 0, fonts) {

    /**
     * -1 leaves every row unselected; assigning it does not notify the adapter, so rows restyle
     * only when they are next bound.
     */
    var selectedPosition: Int = -1

    override fun getDropDownView(position: Int, recycledView: View?, parent: ViewGroup): View =
        bindView(position, recycledView, parent, true)

    override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View =
        bindView(position, recycledView, parent, false)

    private fun bindView(
        position: Int,
        recycledView: View?,
        parent: ViewGroup,
        isDropdown: Boolean
    ): View {
        // A recycled view keeps its earlier typeface, drawables, visibility and colors, which is
        // why bindFont reassigns each of them for every row.
        val binding = ItemFontSpinnerBinding.bind(
            recycledView
                ?: LayoutInflater.from(context).inflate(R.layout.item_font_spinner, parent, false)
        )
        // ArrayAdapter can return null for a position; requireNotNull turns that into an exception
        // instead of binding an empty row.
        val font = requireNotNull(getItem(position))
        val isSelected = position == selectedPosition

        binding.bindFont(font, isSelected)
        // With a single font, position 0 is both first and last.
        binding.applyItemPaddingAndHeight(isDropdown, position == 0, position == count - 1)

        return binding.root
    }

    private fun loadTypeface(readerFont: Font): Typeface? = readerFont.loadTypeface(context.assets)

    private fun ItemFontSpinnerBinding.applyUnselectedStyle() {
        nameLabel.setTextColor(context.resolveThemeAttrValue(R.attr.fontItemTextColor))
        context.resolveThemeAttrValue(R.attr.fontItemBackgroundColor).also {
            nameLabel.setBackgroundColor(it)
            iconView.setBackgroundColor(it)
        }
    }

    private fun ItemFontSpinnerBinding.applySelectedStyle() {
        nameLabel.setTextColor(context.resolveThemeAttrValue(R.attr.fontItemSelectedTextColor))
        context.resolveThemeAttrValue(R.attr.fontItemSelectedBackgroundColor).also {
            nameLabel.setBackgroundColor(it)
            iconView.setBackgroundColor(it)
        }
    }

    private fun ItemFontSpinnerBinding.bindFont(font: Font, isSelected: Boolean) {
        // A blank path means there is no font file to load, so the name is drawn in Roboto with a
        // generic icon instead.
        if (font.fontPath.isNotBlank()) {
            nameLabel.typeface = loadTypeface(font)
            // Clears the icon that a recycled row from the blank-path branch may still carry.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(nameLabel, 0, 0, 0, 0)
            iconView.visibility = if (!font.fromAsset) View.VISIBLE else View.GONE

            if (font is Font.ExternalFont) {
                iconView.setOnClickListener { deleteFont(font) }
            }
        } else {
            iconView.visibility = View.GONE
            nameLabel.typeface = loadTypeface(Font.Roboto)

            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                nameLabel,
                R.drawable.ic_font_item,
                0,
                0,
                0
            )
            TextViewCompat.setCompoundDrawableTintList(
                nameLabel,
                ColorStateList.valueOf(context.resolveThemeAttrValue(R.attr.fontItemIconTint))
            )
        }

        nameLabel.text = font.fontVisualName

        if (isSelected) applySelectedStyle()
        else applyUnselectedStyle()
    }

    private fun ItemFontSpinnerBinding.applyItemPaddingAndHeight(
        isDropdown: Boolean,
        first: Boolean,
        last: Boolean
    ) {
        val padding = context.resources.getDimensionPixelSize(R.dimen.font_item_padding)
        var topPadding = 0
        var bottomPadding = 0

        // Only the outer items of the dropdown list get extra vertical space
        if (isDropdown) {
            // The when stops at the first match, so a one-item dropdown gets top padding but no
            // bottom padding.
            when {
                first -> topPadding = padding
                last -> bottomPadding = padding
            }
        }

        nameLabel.setPadding(padding, topPadding, padding, bottomPadding)

        val calculateHeight = context.resources.getDimensionPixelSize(R.dimen.font_item_height)
        // For example, with a height of 48 px and padding of 8 px, the first dropdown row is 56 px
        // tall and a middle row stays 48 px.
        val height = calculateHeight + bottomPadding + topPadding

        val params = root.layoutParams
        params.height = height
        root.layoutParams = params
    }
}
