/*
 * Shows library statuses in a spinner, each as a label with an icon taken from the presentation
 * provider for the current format. getView and getDropDownView both build rows through
 * createItemView, which reuses a recycled row or inflates a new one, then sets text, icon and
 * colours. The status field drives both the styling of the matching row and the count, which hides
 * the last list entry while status is None. allTimeDropdown makes the closed view render like a
 * dropdown row.
 */
package app.author.today.widgets.spinners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.author.today.core.extensions.themeColor
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ItemSpinnerStatusBinding

class StatusSpinnerAdapter(
    ctx: Context,
    statusList: List<WorkLibraryStatus>,
    workFormat: WorkFormat,
    libraryStatusPresentationProvider: LibraryStatusPresentationProvider,
    private val allTimeDropdown: Boolean = false,
    private val accentForNotDropdown: Boolean = false
) : ArrayAdapter<WorkLibraryStatus>(ctx, 0, statusList) {
    /**
     * Compared against each row's item to pick the styled row; while it is None, getCount is one
     * less.
     */
    var status: WorkLibraryStatus = WorkLibraryStatus.None
    /**
     * Read on every bind, so a change shows in rows built afterwards.
     */
    var format: WorkFormat = workFormat
    private val presentationProvider = libraryStatusPresentationProvider

    private fun createItemView(position: Int, recycledView: View?, parent: ViewGroup, isDropdown: Boolean): View {
        // Throws if the position has no item.
        val item = requireNotNull(getItem(position))
        val binding: ItemSpinnerStatusBinding
        binding = ItemSpinnerStatusBinding.bind(
            recycledView
                ?: LayoutInflater.from(context).inflate(R.layout.c, parent, false)
        )

        // The second argument is true for dropdown rows, and for every row when allTimeDropdown is
        // set.
        binding.label.text = getStatusText(item, isDropdown || allTimeDropdown)
        binding.statusIcon.visibility = View.VISIBLE
        binding.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, getStatusIcon(item, isDropdown || allTimeDropdown)))

        // Dropdown-style rows hide the arrow icon.
        if (isDropdown || allTimeDropdown) {
            binding.dropdownIcon.visibility = View.GONE
            binding.statusIcon.visibility = View.VISIBLE
        }

        // Only the selected status is styled; the closed view gets it only when
        // accentForNotDropdown or allTimeDropdown is set. Any other row is given the plain
        // colours, so a recycled row never keeps the style of the selected one.
        if ((isDropdown || allTimeDropdown || accentForNotDropdown) && item == status) {
            applyStyle(binding, isDropdown || allTimeDropdown)
        } else {
            binding.label.setTextColor(context.themeColor(R.attr.p))
            binding.statusIcon.clearColorFilter()
            binding.root.background = null
        }

        return binding.root
    }

    @DrawableRes
    private fun getStatusIcon(status: WorkLibraryStatus, isDropdown: Boolean): Int =
        when (status) {
            // Only the closed view of None gets its own icon; dropdown-style rows ask the provider
            // as for any other status.
            WorkLibraryStatus.None -> if (isDropdown || allTimeDropdown) presentationProvider.getStatusIconRes(format, status) else R.drawable.a
            else -> presentationProvider.getStatusIconRes(format, status)
        }

    private fun getStatusText(status: WorkLibraryStatus, isDropdown: Boolean): String =
        when (status) {
            // Same split as the icon: the closed view shows a fixed string for None instead of the
            // provider's label.
            WorkLibraryStatus.None -> if (isDropdown || allTimeDropdown) presentationProvider.getStatusLabel(format, status) else context.getString(R.string.x)
            else -> presentationProvider.getStatusLabel(format, status)
        }

    private fun applyStyle(binding: ItemSpinnerStatusBinding, accentBackground: Boolean) {
        binding.label.setTextColor(context.themeColor(R.attr.j))
        binding.statusIcon.setColorFilter(context.themeColor(R.attr.j))
        // The accent background is added only for dropdown-style rows; a closed view styled
        // through accentForNotDropdown gets the tint alone.
        if (accentBackground) {
            binding.root.setBackgroundColor(context.themeColor(R.attr.i))
        }
    }

    // The last entry is left out while no status is selected.
    override fun getCount(): Int = if (status == WorkLibraryStatus.None) super.getCount() - 1 else super.getCount()

    override fun getDropDownView(position: Int, recycledView: View?, parent: ViewGroup): View =
        createItemView(position, recycledView, parent, isDropdown = true)

    override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View =
        createItemView(position, recycledView, parent, isDropdown = false)
}
