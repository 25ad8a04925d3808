/*
 * Shows a popup list of library statuses for an audiobook under an anchor view and reports the
 * user's choice to the caller. The constructor builds the item list from the current status and
 * wraps it in an adapter whose rows get their icon and label from the status presentation
 * provider. A click listener passes the picked status and a refresh callback to onStatusChanged,
 * then closes the popup.
 */
package app.author.today.audiobook_player.presentation.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.widget.TextViewCompat
import app.author.today.audiobook_player.R
import app.author.today.audiobook_player.databinding.MenuItemWithIconBinding
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.resolveThemeAttrValue
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

class InLibraryStateWindow(
    context: Context,
    private val statusPresentationProvider: LibraryStatusPresentationProvider,
    anchor: View,
    status: WorkLibraryStatus,
    onStatusChanged: (WorkLibraryStatus, () -> Unit) -> Unit,
) : ListPopupWindow(context) {

    /**
     * Fixed popup width: 268 dp converted to pixels for this context's density.
     */
    private val popupWidth = context.dpToPx(268f)

    init {
        anchorView = anchor
        setDropDownGravity(Gravity.BOTTOM)
        width = popupWidth

        // None is offered only when the work already has a status, so it serves to take the work
        // out of the library; a work without a status sees only the other four entries.
        val items = if (status != WorkLibraryStatus.None) {
            arrayOf(
                WorkLibraryStatus.Reading,
                WorkLibraryStatus.Saved,
                WorkLibraryStatus.Finished,
                WorkLibraryStatus.Dislike,
                WorkLibraryStatus.None,
            )
        } else {
            arrayOf(
                WorkLibraryStatus.Reading,
                WorkLibraryStatus.Saved,
                WorkLibraryStatus.Finished,
                WorkLibraryStatus.Dislike,
            )
        }

        // When status is None it is absent from the four-item list, so indexOf returns -1 and no
        // row is highlighted.
        val selectedIndex = items.indexOf(status)

        val adapter = object : ArrayAdapter<WorkLibraryStatus>(
            context,
            R.layout.menu_item_with_icon,
            R.id.titleView,
            items,
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The base adapter inflates or reuses the row and puts the item's toString into
                // titleView; that text is replaced below by the provider's label.
                val root = super.getView(position, convertView, parent)
                val binding = MenuItemWithIconBinding.bind(root)
                val item = getItem(position) as WorkLibraryStatus
                binding.iconView.setImageResource(
                    statusPresentationProvider.getStatusIconRes(
                        format = WorkFormat.Audiobook,
                        status = item,
                    ),
                )
                TextViewCompat.setCompoundDrawableTintList(
                    binding.titleView,
                    ColorStateList.valueOf(context.resolveThemeAttrValue(R.attr.statusIconTint)),
                )
                binding.titleView.text = statusPresentationProvider.getStatusLabel(
                    format = WorkFormat.Audiobook,
                    status = item,
                )

                // Only the row matching the current status gets the theme's selected background
                // and text colors.
                if (position == selectedIndex) {
                    binding.container.setBackgroundColor(context.resolveThemeAttrValue(R.attr.itemSelectedBackground))
                    binding.titleView.setTextColor(context.resolveThemeAttrValue(R.attr.itemSelectedText))
                }

                // The divider is hidden under the final row, e.g. index 4 of five items or index 3
                // of four.
                binding.divider.visibility =
                    if (position != items.lastIndex) View.VISIBLE else View.GONE
                return root
            }
        }

        setAdapter(adapter)

        setOnItemClickListener { parent, view, position, id ->
            onStatusChanged.invoke(items[position]) { adapter.notifyDataSetChanged() }
            dismiss()
        }
    }

}
