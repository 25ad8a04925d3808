/*
 * Shows forms as spinner rows and marks as selected the row whose value equals currentForm's
 * value. On attach, the adapter scrolls that row into view near the list's start edge. A tap on
 * any row passes its form to onFormClick, and the adapter itself never changes which form is
 * current.
 */
package app.author.today.library.presentation.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.doOnAttach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.themeColor
import app.author.today.library.R
import app.author.today.library.databinding.ItemLibrarySpinnerSimpleBinding
import app.author.today.library.presentation.contract.Library.FormViewModel

class ItemFormSpinnerAdapter(
    private val formList: List<FormViewModel>,
    private val currentForm: FormViewModel,
    private val onFormClick: (FormViewModel) -> Unit
) : RecyclerView.Adapter<ItemFormSpinnerAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = formList[position]
        holder.bindForm(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the row itself; parent is passed so
        // that layout params are resolved.
        val binding = ItemLibrarySpinnerSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = formList.size

    // Scrolls the list so that the current form is visible
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // If the list is already attached, it scrolls now; otherwise doOnAttach runs the same
        // steps once when it attaches.
        if (ViewCompat.isAttachedToWindow(recyclerView)) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager == null) return

            // Forms are matched by value, so a different object with an equal value still counts
            // as current.
            val position = formList.indexOfFirst { it.value == currentForm.value }

            // The offset places the row 20 dp from the list's start edge.
            layoutManager.scrollToPositionWithOffset(position, recyclerView.context.dpToPx(20F))
        } else {
            recyclerView.doOnAttach {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager == null) return@doOnAttach

                val position = formList.indexOfFirst { it.value == currentForm.value }
                layoutManager.scrollToPositionWithOffset(position, recyclerView.context.dpToPx(20F))
            }
        }
    }

    inner class ViewHolder(private val binding: ItemLibrarySpinnerSimpleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindForm(form: FormViewModel) {
            binding.labelText.text = form.name

            // Selection is recomputed on each bind because holders are reused across positions.
            applyStyle(binding, form.value == currentForm.value)

            binding.root.setOnClickListener { onFormClick(form) }
        }

        /**
         * Colors are applied to labelText, not to the row root as in the filter adapters. Both
         * states are set, so a reused holder never keeps old colors.
         */
        private fun applyStyle(binding: ItemLibrarySpinnerSimpleBinding, selected: Boolean) {
            val context = binding.root.context

            if (selected) {
                binding.labelText.setBackgroundColor(context.themeColor(R.attr.selectedItemBackgroundColor))
                binding.labelText.setTextColor(context.themeColor(R.attr.selectedItemTextColor))
            } else {
                binding.labelText.setBackgroundColor(context.themeColor(R.attr.itemBackgroundColor))
                binding.labelText.setTextColor(context.themeColor(R.attr.itemTextColor))
            }
        }
    }
}
