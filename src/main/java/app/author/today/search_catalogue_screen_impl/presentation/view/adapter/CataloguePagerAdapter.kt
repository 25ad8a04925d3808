/*
 * Shows a paged list of catalogue works in a RecyclerView, and binds each row from a
 * CatalogueItem: cover, texts, statistics, price, first emoji mark and library status. When the
 * user picks a status from a popup or marks in an emoji picker, the edited copy goes into
 * itemCache under its workId and that row is notified again. Bind then prefers the cached copy
 * over the paged item, until a paging insert or remove drops cache keys no longer in the snapshot.
 * The constructor callbacks report clicks and edits outward, and the marks callback gets an
 * onError lambda that writes back the marks it is given. The genre repository and image loader
 * come from Koin and are resolved lazily on first use.
 */
package app.author.today.search_catalogue_screen_impl.presentation.view.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.formatDuration
import app.author.today.core.extensions.formatNumber
import app.author.today.core.extensions.getTintedDrawableFromAttr
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory
import app.author.today.search_catalogue_api.domain.CatalogueItem
import app.author.today.search_catalogue_screen_impl.R
import app.author.today.search_catalogue_screen_impl.databinding.ViewItemCatalogueBinding
import app.author.today.widgets.app.author.today.widgets.emoji.EmojiView
import app.author.today.widgets.app.author.today.widgets.emoji.toEmoji
import app.author.today.widgets.app.author.today.widgets.extentions.coverPlaceholderRes
import app.author.today.widgets.app.author.today.widgets.spinners.EmojiAdapter
import app.author.today.widgets.price.PriceBlockView
import app.author.today.widgets.spinners.StatusSpinnerAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlin.Lazy
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.DecimalFormat

/**
 * PagingDataAdapter keyed by CatalogueAdapterDiffCallback; it also implements KoinComponent so
 * inject() can be used for its two lazy dependencies.
 */
internal class CataloguePagerAdapter(
    private val spannableWithInternalLinksFactory: SpannableWithInternalLinksFactory,
    private val coverFile: WorkCoverFile,
    private val libraryStatusPresentationProvider: LibraryStatusPresentationProvider,
    private val onWorkClicked: (workId: Int) -> Unit,
    private val onItemLongClick: (workId: Int, format: WorkFormat) -> Unit,
    private val onItemUpdateMarks: (workId: Int, marks: List<MarkEntity>, previousMarks: List<MarkEntity>, onError: (List<MarkEntity>) -> Unit) -> Unit,
    private val onItemUpdateStatus: (workId: Int, status: WorkLibraryStatus) -> Unit,
) :
    PagingDataAdapter<CatalogueItem, CataloguePagerAdapter.ResultViewHolder>(CatalogueAdapterDiffCallback),
    KoinComponent {

    /**
     * Read on every bind, so changing either flag affects only rows bound afterwards.
     */
    var emojiEnabled: Boolean = false
    var libraryButtonEnabled: Boolean = false
    /**
     * Kept only while attached, so updateItem can switch the item animator; it is null before
     * attach and after detach, and the calls then do nothing.
     */
    private var recyclerView: RecyclerView? = null

    private val lazyGenreRepository: Lazy<GenreRepository> = inject()
    private val lazyImageLoader: Lazy<ImageLoader> = inject()

    private val lazyImageLoaderValue: ImageLoader by lazyImageLoader
    private val lazyGenreRepositoryValue: GenreRepository by lazyGenreRepository

    /**
     * Passed to a fresh EmojiAdapter every time a row's emoji picker opens.
     */
    var emojiList: List<MarkEntity> = emptyList()
    /**
     * The % suffix makes DecimalFormat multiply by 100, so bindPrice divides the discount by 100
     * first: 12.5 becomes 0.125 and then "12.5%", and 20.0 prints as "20%" with no fraction.
     */
    private val percentFormat: DecimalFormat = DecimalFormat("###.##%").apply {
        minimumFractionDigits = 0
    }

    // Кэш для хранения элементов по workId
    private val itemCache = mutableMapOf<Int, CatalogueItem>()

    // AdapterDataObserver для очистки кэша при remove/insert
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only range removals and insertions prune the cache; a change notification, including the
        // one from updateItem, leaves it intact.
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            removeStaleCacheEntries()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            removeStaleCacheEntries()
        }

        private fun removeStaleCacheEntries() {
            // The snapshot's items list holds loaded items only, so cached works whose pages are
            // no longer loaded are also removed.
            val currentWorkIds = snapshot().items.map { it.workId }.toSet()
            val cacheKeysToRemove = itemCache.keys - currentWorkIds
            cacheKeysToRemove.forEach { itemCache.remove(it) }
        }
    }

    init {
        registerAdapterDataObserver(dataObserver)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }


    /**
     * Linear scan using peek, which reads without triggering page loads; unloaded placeholders
     * peek as null and never match, and -1 means not found.
     */
    fun indexOfWork(workId: Int): Int {
        for (i in 0 until itemCount) {
            val item = peek(i)
            if (item?.workId == workId) return i
        }
        return -1
    }

    fun getWorkIdAt(position: Int): Int {
        // runCatching turns an out-of-range peek exception into -1, and a placeholder also yields
        // -1.
        return runCatching { peek(position) }.getOrNull()?.workId ?: -1
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        return ResultViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.b, parent, false)
        )
    }

    /**
     * Clears the pending or shown cover so a reused holder does not flash the previous work's
     * image.
     */
    override fun onViewRecycled(holder: ResultViewHolder) {
        super.onViewRecycled(holder)
        holder.clearCover()
    }

    inner class ResultViewHolder(
        override val containerView: View,
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val binding = ViewItemCatalogueBinding.bind(containerView)

        /**
         * One spinner adapter per holder, reused by each popup; its format and status are
         * overwritten when a popup opens and at every bind.
         */
        private val statusAdapter = StatusSpinnerAdapter(
            containerView.context,
            statusOptions,

            WorkFormat.Any,
            libraryStatusPresentationProvider,
            true
        )

        /**
         * Cache first, then notify, so the resulting bind finds the edited copy through itemCache.
         */
        private fun updateItem(newItem: CatalogueItem, position: Int) {
            // Обновляем кэш - это позволит подставить актуальные данные при bind
            itemCache[newItem.workId] = newItem
            // Получаем актуальную позицию элемента, так как в RecyclerView могли произойти изменения (если position не совпадает)
            val currentPosition = if (position in 0 until itemCount && getItem(position)?.workId == newItem.workId) {
                position
            } else {
                // The position was captured when listeners were bound; if two rows were inserted
                // above it since then, getItem at the old position 5 holds another work, and the
                // scan finds the real one at 7.
                indexOfWork(newItem.workId)
            }

            // -1 means the work is not loaded now; the cache entry stays and is used if the work
            // comes back before a prune.
            if (currentPosition >= 0) {
                // Убираем анимацию при обновлении
                recyclerView?.itemAnimator = null
                // The animator is removed so this single-row refresh is not animated; the posted
                // task puts back a new DefaultItemAnimator after the current message, replacing
                // whatever animator was set before.
                notifyItemChanged(currentPosition)
                // Восстанавливаем анимацию после обновления
                recyclerView?.post {
                    recyclerView?.itemAnimator = DefaultItemAnimator()
                }
            }
        }

        /**
         * The cache file is chosen per workId by coverFile, and the placeholder and fallback
         * depend on the work format.
         */
        private fun loadCover(workId: Int, url: String?, format: WorkFormat) {
            val placeholderRes = format.coverPlaceholderRes()
            val cachedFile = coverFile.getCoverFile(workId)
            lazyImageLoaderValue.configureCacheFile(cachedFile, false) {
                fromUrl(url)
                preload()
                into(binding.cover)
                asBitmap()

                placeholder(placeholderRes)
                fallback(placeholderRes)
            }
        }

        /**
         * Builds a new modal popup on every click, anchored to openButton and aligned to its end,
         * 216dp wide.
         */
        private fun showStatusPopup(catalogueItem: CatalogueItem, position: Int) {
            ListPopupWindow(itemView.context).apply {
                anchorView = binding.openButton
                promptPosition = ListPopupWindow.POSITION_PROMPT_BELOW
                setContentWidth(itemView.context.dpToPx(216f))
                // Обновляем адаптер с актуальным форматом
                statusAdapter.format = catalogueItem.format
                setAdapter(statusAdapter)
                setOnItemClickListener { _, _, pos, _ ->
                    val status = statusAdapter.getItem(pos) as WorkLibraryStatus
                    // The row is updated locally before the caller hears of it; unlike marks, this
                    // path has no rollback lambda.
                    updateItem(catalogueItem.copy(inLibraryStatus = status), position)
                    onItemUpdateStatus(catalogueItem.workId, status)
                    dismiss()
                }
                isModal = true
                setDropDownGravity(Gravity.END)
                show()
            }
        }

        private fun setAnnotation(annotation: String) {
            // The annotation is treated as HTML, and the factory's spannable is set on ratingText.
            val text = spannableWithInternalLinksFactory.linkifyHtml(annotation, false)
            binding.ratingText.setText(text)
        }

        /**
         * Rebound on every bind, so the lambdas capture the item copy and position of the latest
         * bind, including cached edits.
         */
        private fun bindClickListeners(catalogueItem: CatalogueItem, position: Int) {
            binding.container.setOnClickListener { onWorkClicked(catalogueItem.workId) }
            binding.container.setOnLongClickListener {
                onItemLongClick(catalogueItem.workId, catalogueItem.format)
                true
            }

            binding.openButton.isVisible = libraryButtonEnabled
            binding.openButton.setOnClickListener { showStatusPopup(catalogueItem, position) }

            binding.emojiView.isVisible = emojiEnabled
            binding.emojiView.setOnClickListener {
                val adapter = EmojiAdapter(itemView.context, emojiList, true)
                adapter.setMarks(catalogueItem.marks)

                // The picker returns the full new list of marks, which is applied to the row at
                // once before the caller is told.
                binding.emojiView.showEmojiPicker(adapter) { marks ->
                    // Обновляем кэш с новыми marks
                    updateItem(catalogueItem.copy(marks = marks), position)

                    // getItem reads the paged data, not itemCache, so previousMarks are the marks
                    // the paging source holds, not any earlier local edit.
                    val currentItem = getItem(position)
                    val previousMarks = currentItem?.marks ?: emptyList()

                    // The onError lambda gets marks to restore; it refreshes the picker adapter
                    // and writes them into the cache and row again.
                    onItemUpdateMarks(catalogueItem.workId, marks, previousMarks) {
                        adapter.setMarks(it)
                        adapter.notifyDataSetChanged()
                        updateItem(catalogueItem.copy(marks = it), position)
                    }
                }
            }
        }

        private fun bindStatistics(catalogueItem: CatalogueItem) {
            with(binding.statisticsBlock) {
                // For audiobooks workLength is formatted as a duration, for other formats as a
                // plain number.
                val charsCount = if (catalogueItem.format == WorkFormat.Audiobook) {
                    catalogueItem.workLength.formatDuration(context, true)
                } else {
                    catalogueItem.workLength.formatNumber()
                }
                this.charsCount = charsCount
                likesCount = catalogueItem.likesCount.formatNumber()
                viewsCount = catalogueItem.viewsCount.formatNumber()

                // Branch order matters: the audiobook checks come first, so a finished audiobook
                // takes the tinted icon and never the generic finished one.
                val drawable = when {
                    // Аудиокниги - показываем специальную иконку статуса
                    catalogueItem.format == WorkFormat.Audiobook && catalogueItem.isFinished ->
                        context.getTintedDrawableFromAttr(
                            R.drawable.c,
                            R.attr.b
                        )
                    catalogueItem.format == WorkFormat.Audiobook ->
                        ContextCompat.getDrawable(context, R.drawable.c)
                    // Обычные работы - стандартные статусы
                    catalogueItem.isFinished ->
                        ContextCompat.getDrawable(context, R.drawable.d)
                    else ->
                        ContextCompat.getDrawable(context, R.drawable.e)
                }
                finishedIcon = drawable
            }
        }

        private fun bindText(catalogueItem: CatalogueItem) {
            binding.statusText.text = catalogueItem.title
            binding.titleText.setText(catalogueItem.authorsFios.joinToString(", ") { it })

            val genres = lazyGenreRepositoryValue.findGenresByIds(catalogueItem.genres)
            binding.priceLabel.setText(genres.joinToString(", ") { it.name })
            setAnnotation(catalogueItem.description)
        }

        /**
         * A null item, such as a paging placeholder, binds nothing, so the holder keeps whatever
         * it showed before.
         */
        private fun bindItem(catalogueItem: CatalogueItem?) {
            if (catalogueItem != null) {
                loadCover(catalogueItem.workId, catalogueItem.coverUrl, catalogueItem.format)
                bindText(catalogueItem)
                bindStatistics(catalogueItem)
                bindExclusive(catalogueItem)
                bindFormatIcon(catalogueItem)
                bindPrice(catalogueItem)
                bindEmoji(catalogueItem)
                bindLibraryStatus(catalogueItem)
            }
        }

        private fun bindExclusive(catalogueItem: CatalogueItem) {
            binding.labels.exclusive = catalogueItem.isExclusive
        }

        private fun bindFormatIcon(catalogueItem: CatalogueItem) {
            // Only audiobooks get a format icon; null clears it for all other formats.
            val iconRes = when (catalogueItem.format) {
                WorkFormat.Audiobook -> R.drawable.b
                else -> null
            }
            binding.labels.formatIconRes = iconRes
        }

        private fun bindEmoji(catalogueItem: CatalogueItem) {
            // Only the first mark is shown; an empty list shows the AddMark emoji.
            val firstMark = catalogueItem.marks.firstOrNull()
            val emoji = firstMark?.toEmoji() ?: EmojiView.Emoji.AddMark
            binding.emojiView.setEmoji(emoji)
        }

        private fun bindPrice(catalogueItem: CatalogueItem) {
            // A null discount counts as zero for the label only; PriceState still receives the raw
            // nullable value.
            val discountPercent = catalogueItem.discount ?: 0.0

            binding.priceBlock.priceBlockState = (
                PriceBlockView.PriceState.fromValues(
                    catalogueItem.purchased,
                    catalogueItem.isFinished,
                    catalogueItem.price,
                    catalogueItem.discount,
                    catalogueItem.suspended
                )
            )

            // A zero discount gives an empty label; 20.0 gives "-20%".
            binding.labels.discountValue = (
                if (discountPercent == 0.0) {
                    ""
                } else {
                    "-${percentFormat.format(discountPercent / 100)}"
                }
            )
        }

        private fun bindLibraryStatus(catalogueItem: CatalogueItem) {

            // The None status keeps a fixed icon, and any other status asks the provider for an
            // icon by format and status.
            if (catalogueItem.inLibraryStatus == WorkLibraryStatus.None) {
                binding.openButton.setIconResource(R.drawable.a)
            } else {
                binding.openButton.setIconResource(
                    libraryStatusPresentationProvider.getStatusIconRes(catalogueItem.format, catalogueItem.inLibraryStatus)
                )
            }
            // Stored on the shared spinner adapter so the next popup from this row reflects the
            // bound status.
            statusAdapter.status = catalogueItem.inLibraryStatus
        }

        fun bind(position: Int) {
            val originalItem = getItem(position)
            // Всегда используем кэш если есть - он содержит актуальные обновления
            val item = originalItem?.let { itemCache[it.workId] ?: it }
            bindItem(item)
            if (item != null) {
                bindClickListeners(item, position)
            }
        }

        fun clearCover() {
            lazyImageLoaderValue.clear(binding.cover)
        }
    }

    companion object {
        /**
         * One list shared by every holder's StatusSpinnerAdapter; None is included so a work can
         * be taken back out of the library.
         */
        private val statusOptions =
            listOf(
                WorkLibraryStatus.Reading,

                WorkLibraryStatus.Saved,
                WorkLibraryStatus.Finished,
                WorkLibraryStatus.Dislike,
                WorkLibraryStatus.None,
            )
    }
}
