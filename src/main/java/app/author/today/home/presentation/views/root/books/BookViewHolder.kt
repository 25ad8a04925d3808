/*
 * Binds one book tile: cover image, title, authors, discount and exclusive labels, an audiobook
 * format icon, the price block, and a spoken description for accessibility. bind is the single
 * entry point and calls the private helpers. Every view is set on each call, because the same
 * holder is rebound to other books as the list scrolls. Outdated info suppresses the discount
 * badge, the price state and the price parts of the description. A click reports only the work id.
 * A long click hands the book, the card view, the list type and the format to the optional
 * handler.
 */
package app.author.today.home.presentation.views.root.books

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.home.R
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.net.data.PathBuilder
import app.author.today.widgets.app.author.today.widgets.extentions.coverPlaceholderRes
import app.author.today.widgets.databinding.ViewWorkItemBinding
import app.author.today.widgets.price.PriceBlockView
import kotlin.math.roundToInt

class BookViewHolder(
    itemView: View,
    private val imageLoader: ImageLoader,
    private val sumFormatter: SumFormatter,
    private val handleBookClick: (Int) -> Unit,
    private val handleOnLongClick: ((WorkTileInfo, View, HomeItem.BooksList.Type, WorkFormat) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    val binding = ViewWorkItemBinding.bind(itemView)

    fun bind(book: WorkTileInfo, type: HomeItem.BooksList.Type) = with(binding) {
        bindCover(book, cover)

        // Missing or blank co-authors are skipped, as buildDescription does.
        val authors = listOfNotNull(book.authorFIO, book.coAuthorFIO, book.secondCoAuthorFIO).filter { it.isNotBlank() }
        title.text = book.title
        author.text = authors.joinToString()

        // The badge is the discount rounded to a whole percent with a minus sign, so 24.6 becomes
        // "-25%". With outdated info or no discount it is the empty string.
        labelsDecoration.discountValue = when {
            book.outdatedInfo -> null
            else -> book.discount?.let { "-${it.roundToInt()}%" }
        }.orEmpty()

        labelsDecoration.exclusive = book.isExclusive
        // Only audiobooks get a format icon. Every other format sets it to null, so a reused
        // holder does not keep the previous book's icon.
        labelsDecoration.formatIconRes = when (book.format) {
            WorkFormat.Audiobook -> R.drawable.a
            else -> null
        }

        bindPriceBlock(book)

        workCard.contentDescription = buildDescription(book)
        workCard.setOnClickListener { handleBookClick(book.id) }
        // Returning true consumes the long press even when handleOnLongClick is null.
        workCard.setOnLongClickListener {
            handleOnLongClick?.invoke(book, workCard, type, book.format)
            true
        }
    }

    private fun bindCover(book: WorkTileInfo, coverView: ImageView) {
        // Called on every bind, before the new request or placeholder, because the view may come
        // from a holder that showed another book.
        imageLoader.clear(coverView)

        val isAudiobook = book.format == WorkFormat.Audiobook
        // FIT_CENTER keeps an audiobook image's aspect ratio inside the view. FIT_XY stretches
        // other covers to fill the view exactly.
        coverView.scaleType = if (isAudiobook) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
        val placeholderRes = book.format.coverPlaceholderRes()

        // Without a cover URL no request is made, and the format's placeholder is shown directly.
        if (book.coverUrl != null) {
            imageLoader.request {
                // The non-null assertion relies on the check above. PathBuilder turns the stored
                // path into a full content URL.
                val coverUrl = PathBuilder.buildContentUrl(book.coverUrl!!)
                into(coverView)
                fromUrl(coverUrl)
                if (isAudiobook) {
                    asBitmap()
                }
                // A second source is the same URL with width 8, height 13, mode max and quality 5
                // added as query parameters. The format placeholder serves as both the fallback
                // and the error image.
                fromPath("$coverUrl?width=8&height=13&mode=max&quality=5")
                fallback(placeholderRes)
                error(placeholderRes)
            }
        } else {
            coverView.setImageResource(placeholderRes)
        }
    }

    private fun bindPriceBlock(book: WorkTileInfo) {
        // Outdated info forces NoData. Otherwise the state is derived from the purchase, finished,
        // price, discount and suspended fields together.
        val state = when {
            book.outdatedInfo ->
                PriceBlockView.PriceState.NoData

            else ->
                PriceBlockView.PriceState.fromValues(
                    book.isPurchased,
                    book.finished,
                    book.price,
                    book.discount,
                    book.suspended
                )
        }
        binding.price.priceBlockState = state
    }

    private fun formatPrice(price: Double): String {
        return sumFormatter.formatSum(price)
    }

    /**
     * Builds a comma-separated sentence in a fixed order: title, authors, price text, finished or
     * for-sale text, discount, then the exclusive mark. The price text takes the first case that
     * matches: purchased, no price, no discount, then discounted. For example, price 200.0 with
     * discount 25.0 reads the discounted 150.0 formatted by sumFormatter, and later the discount
     * as 25%.
     */
    private fun buildDescription(book: WorkTileInfo): String {
        val builder = StringBuilder()
        builder.append(book.title)
        builder.append(", ")
        builder.append(book.authorFIO)

        if (!book.coAuthorFIO.isNullOrBlank()) {
            builder.append(", ")
            builder.append(book.coAuthorFIO)
        }

        if (!book.secondCoAuthorFIO.isNullOrBlank()) {
            builder.append(", ")
            builder.append(book.secondCoAuthorFIO)
        }

        builder.append(", ")
        // Outdated info leaves out the price text.
        if (!book.outdatedInfo) {
            when {
                book.isPurchased -> builder.append(itemView.context.getString(R.string.s))
                book.price == null -> builder.append(itemView.context.getString(R.string.r))
                // The !! on price is backed by the price == null branch above it. Discount is
                // known to be non-null in the else branch.
                book.discount == null -> builder.append(
                    "${itemView.context.getString(R.string.t)}: ${formatPrice(book.price!!)}"
                )
                else -> builder.append(
                    "${itemView.context.getString(R.string.u)}: ${
                        formatPrice(applyDiscount(book.price!!, book.discount!!))
                    }"
                )
            }
        }

        when {
            // Finished takes precedence. The other text is added only for unpurchased books that
            // have a price.
            book.finished -> {
                builder.append(", ")
                builder.append(itemView.context.getString(R.string.q))
            }
            book.price != null && !book.isPurchased -> {
                builder.append(", ")
                builder.append(itemView.context.getString(R.string.v))
            }
        }

        // Rounded the same way as the badge, so both show the same whole percent.
        book.discount?.let { discount ->
            if (!book.outdatedInfo) {
                builder.append(", ")
                builder.append("${itemView.context.getString(R.string.p)}: ${discount.roundToInt()}%")
            }
        }

        if (book.isExclusive) {
            builder.append(", ")
            builder.append(itemView.context.getString(R.string.b))
        }

        return builder.toString()
    }

    /**
     * Discount is used as a percent here, as the badge treats it: 200.0 with 25.0 gives 150.0.
     */
    private fun applyDiscount(price: Double, discount: Double): Double {
        return price - price * discount / 100.0
    }

    companion object
}
