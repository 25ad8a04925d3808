/*
 * Paging load-state adapter that renders one header or footer row for the loading and error states
 * and, as a footer, for the end of the list. onCreateViewHolder inflates the row layout, and each
 * holder binds it with bind, which sets the progress bar, retry button, warning icon and message
 * from the current LoadState. A retry tap calls the retry lambda given to the adapter.
 */
package app.author.today.search_catalogue_screen_impl.presentation.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import app.author.today.search_catalogue_screen_impl.R
import app.author.today.search_catalogue_screen_impl.databinding.ViewItemLoadingBinding

internal class CatalogueLoadingStateAdapter(
    val context: Context,
    val retry: () -> Unit,
    private val footer: Boolean,
) : LoadStateAdapter<CatalogueLoadingStateAdapter.ResultLoadingViewHolder>() {

    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        // The base rule shows a row only while Loading or on Error; a footer also shows one once
        // pagination has reached its end, so the end-of-list message can appear.
        return super.displayLoadStateAsItem(loadState) || (footer && loadState.endOfPaginationReached)
    }

    override fun onBindViewHolder(
        holder: ResultLoadingViewHolder,
        loadState: LoadState,
    ) = holder.bind(loadState = loadState)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): ResultLoadingViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.c, parent, false)

        return ResultLoadingViewHolder(containerLayout = layout)
    }

    internal inner class ResultLoadingViewHolder(containerLayout: View) :
        RecyclerView.ViewHolder(containerLayout) {

        private val binding: ViewItemLoadingBinding = ViewItemLoadingBinding.bind(containerLayout)

        init {
            // The listener is set once per holder and reads retry from the outer adapter, which is
            // why the holder is an inner class.
            binding.buttonRetry.setOnClickListener { onRetryClick() }
        }

        private fun onRetryClick() {
            retry()
        }

        fun bind(loadState: LoadState) {
            binding.progressBar.isVisible = loadState is LoadState.Loading
            binding.buttonRetry.isVisible = loadState is LoadState.Error

            binding.buttonRetry.isEnabled = loadState !is LoadState.Loading
            binding.warningIcon.isGone = !(loadState is LoadState.Error)

            // The title shows on Error or at the end of pagination, and when both hold, the
            // end-of-pagination text is chosen.
            binding.loadingErrorTitle.isGone = !(loadState is LoadState.Error || loadState.endOfPaginationReached)
            binding.loadingErrorTitle.text =
                if (loadState.endOfPaginationReached) context.getString(R.string.g)
                else context.getString(R.string.h)
        }
    }
}
