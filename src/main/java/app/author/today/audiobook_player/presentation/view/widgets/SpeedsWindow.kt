/*
 * Shows a popup of playback speeds read from a string-array resource, highlights the entry
 * matching the current speed and reports the picked speed as a Float before closing. parseSpeed
 * turns each entry into a number, both to find the current speed and to build the result.
 */
package app.author.today.audiobook_player.presentation.view.widgets

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import app.author.today.audiobook_player.R
import app.author.today.audiobook_player.databinding.MenuItemSpeedBinding
import app.author.today.core.extensions.resolveThemeAttrValue

class SpeedsWindow(
    context: Context,
    anchor: View,
    currentSpeed: Float,
    onSpeedChanged: (Float) -> Unit
) : ListPopupWindow(context) {

    init {
        anchorView = anchor
        setDropDownGravity(Gravity.BOTTOM)

        val items = context.resources.getStringArray(R.array.speeds)

        // Exact float comparison; if no entry parses to currentSpeed, the index is -1 and no row
        // is highlighted.
        val selectedIndex = items.indexOfFirst {
            it.parseSpeed() == currentSpeed
        }

        val adapter = object : ArrayAdapter<String>(
            context,
            R.layout.menu_item_speed,
            R.id.speedText,
            items
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val root = super.getView(position, convertView, parent)
                val binding = MenuItemSpeedBinding.bind(root)

                // Only the current speed's row gets the theme's selected background and text
                // colors.
                if (position == selectedIndex) {
                    binding.speedText.setBackgroundColor(context.resolveThemeAttrValue(R.attr.itemSelectedBackground))
                    binding.speedText.setTextColor(context.resolveThemeAttrValue(R.attr.itemSelectedText))
                }

                // The divider is hidden under the final entry.
                binding.divider.visibility = if (position == items.lastIndex) View.GONE else View.VISIBLE

                return root
            }
        }

        setAdapter(adapter)
        setSelection(selectedIndex)

        setOnItemClickListener { parent, view, position, id ->
            onSpeedChanged.invoke(items[position].parseSpeed())
            dismiss()
        }
    }

    /**
     * Drops the last character and reads the rest as a number, e.g. "1.5x" gives 1.5f; text that
     * does not parse falls back to 1f.
     */
    private fun String.parseSpeed(): Float =
        substring(0, length - 1).toFloatOrNull() ?: 1f
}
