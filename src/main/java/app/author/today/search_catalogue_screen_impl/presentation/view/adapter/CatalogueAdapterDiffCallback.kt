package app.author.today.search_catalogue_screen_impl.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil

import app.author.today.search_catalogue_api.domain.CatalogueItem

internal object CatalogueAdapterDiffCallback : DiffUtil.ItemCallback<CatalogueItem>() {

    /**
     * Identity uses workId, so two items with the same workId but different fields count as
     * the same item.
     */
    override fun areItemsTheSame(oldItem: CatalogueItem, newItem: CatalogueItem) = oldItem.workId == newItem.workId

    /**
     * Contents count as the same only when all fields are equal.
     */
    override fun areContentsTheSame(oldItem: CatalogueItem, newItem: CatalogueItem): Boolean {
        return oldItem == newItem
    }
}
