/*
 * Binds history entries to offline-work rows. Each row shows the title and the unavailable badge,
 * and takes its cover from a downloaded file or else from the remote URL. Clicks are passed on as
 * the work id to the listeners that the screen sets through onWorkClick and onWorkDialog.
 */
package app.author.today.webview.presentation.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.feature_history_api.data.entity.HistoryEntity
import app.author.today.webview.R
import app.author.today.webview.databinding.ItemOfflineWorkBinding

/**
 * The offline page's reading history: a click opens the work, a long click asks about it; a work
 * no longer available shows its badge.
 */
class HistoryAdapter(
    diffCallback: DiffUtil.ItemCallback<HistoryEntity>,
    private val imageLoader: ImageLoader,
    private val workCoverFile: WorkCoverFile
) : ListAdapter<HistoryEntity, HistoryAdapter.ViewHolder>(diffCallback) {

    /**
     * Null until the screen sets it; until then, a click does nothing.
     */
    private var onWorkClick: ((Int) -> Unit)? = null
    private var onWorkDialog: ((Int) -> Unit)? = null

    fun onWorkClick(listener: (Int) -> Unit) {
        onWorkClick = listener
    }

    fun onWorkDialog(listener: (Int) -> Unit) {
        onWorkDialog = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offline_work, parent, false)
        return ViewHolder(ItemOfflineWorkBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            titleText.text = item.title
            // The badge shows only for entries whose isAvailable is false.
            badgeContainer.visibility = if (item.isAvailable) View.GONE else View.VISIBLE
            // A downloaded cover is shown first, the remote one otherwise.
            val coverFile = workCoverFile.getCoverFile(item.workId)
            if (coverFile.exists()) {
                // A local file is given to the image loader as a file URI string.
                imageLoader.load(coverImage, coverFile.toURI().toString())
            } else {
                imageLoader.load(coverImage, item.coverUrl)
            }
            // Listeners are set again on every bind, so a recycled row reports the work it now
            // shows.
            root.setOnClickListener { onWorkClick?.invoke(item.workId) }
            root.setOnLongClickListener {
                onWorkDialog?.invoke(item.workId)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    class ViewHolder(val binding: ItemOfflineWorkBinding) : RecyclerView.ViewHolder(binding.root)
}
