/*
 * Shows the skeleton of the recommended-works block while content loads: on its first bind it
 * gives the inner list a horizontal layout manager and the placeholder adapter, and it ignores the
 * home item passed in.
 */
package app.author.today.home.presentation.views.root.skeleton

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.author.today.home.databinding.ViewCarouselSkeletonItemBinding
import app.author.today.home.presentation.views.root.HomeAdapter
import app.author.today.home_api.data.HomeItem

/**
 * Скелет блока рекомендованных произведений
 */
class CarouselSkeletonViewHolder constructor(
    view: View,
) : HomeAdapter.ViewHolder(view) {
    private val binding = ViewCarouselSkeletonItemBinding.bind(view)

    override fun bind(homeItem: HomeItem) {
        // Both must still be unset, so a recycled holder that is bound again keeps its existing
        // list instead of getting a new adapter and losing its scroll position.
        if (binding.recyclerView.layoutManager == null && binding.recyclerView.adapter == null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(
                binding.recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            binding.recyclerView.adapter = CarouselSkeletonAdapter()
        }
    }
}
