package app.author.today.search_catalogue_screen_impl.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil

import app.author.today.search_catalogue_api.domain.CatalogueItem

internal object CatalogueAdapterDiffCallback : DiffUtil.ItemCallback<CatalogueItem>() {

    /**
     * Identity uses full equality, so two items with the same workId but different fields count as
     * different items.
     */
    override fun areItemsTheSame(oldItem: CatalogueItem, newItem: CatalogueItem) = oldItem == newItem

    /**
     * Contents count as the same whenever workId matches, even if other fields changed.
     */
    override fun areContentsTheSame(oldItem: CatalogueItem, newItem: CatalogueItem): Boolean {
        return oldItem.workId == newItem.workId
    }
}
