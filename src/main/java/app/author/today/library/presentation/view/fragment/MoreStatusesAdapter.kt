/*
 * List adapter for extra shelf filters, built from pairs of FilterByShelf and a count. getView
 * turns each filter into a title string and icon drawable, and shows the count only when it is
 * positive.
 */
package app.author.today.library.presentation.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.core.view.isVisible

import app.author.today.library.R
import app.author.today.library.databinding.ItemMoreStatusBinding
import app.author.today.library.domain.entity.FilterByShelf

internal class MoreStatusesAdapter(
    private val items: List<Pair<FilterByShelf, Int>>,
    private val fragment: LibraryFragment,
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new binding is inflated on every call without a parent.
        val binding = ItemMoreStatusBinding.inflate(LayoutInflater.from(fragment.requireContext()))

        val (status, count) = items[position]

        val (text, icon) = when (status) {
            FilterByShelf.Hidden -> R.string.u to R.drawable.d
            FilterByShelf.Purchased -> R.string.x to R.drawable.e
            FilterByShelf.Liked -> R.string.w to R.drawable.b
            FilterByShelf.WithMarks -> R.string.A to R.drawable.i
            else -> error("Unknown status $status")
        }

        binding.titleText.text = fragment.getString(text)
        binding.iconImage.setImageResource(icon)
        // For example, a count of 3 shows "3", while 0 or a negative count leaves the text null,
        // so the next line hides the view.
        binding.statusText.text = if (count > 0) count.toString() else null
        binding.statusText.isVisible = !binding.statusText.text.isNullOrEmpty()

        return binding.root
    }
}
