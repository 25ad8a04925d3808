/*
 * Shows a book's price in two text views, a title and a price, chosen from a PriceState.
 * fromValues maps the purchase, completion, price and discount values to one state. Assigning
 * priceBlockState renders it at once through renderState, which hides or fills each text view and
 * sets its colour. Discounted states show the original price struck through, followed by the
 * reduced one, unless showDiscount is off in XML; then only the reduced price appears.
 * Orientation, text size and showDiscount are read from attributes once, in init.
 */
package app.author.today.widgets.price

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.resolveThemeColor
import app.author.today.core.text.SumFormatter
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewPriceBinding
import app.author.today.widgets.spans.DiscountStrikethroughSpan
import io.github.aakira.napier.Napier

/**
 * Блок с ценой:
 * [PriceState.NoData] — ничего не показывает
 * [PriceState.Free], [PriceState.Purchased], [PriceState.SalesSuspended] — показывают только заголовок
 * [PriceState.Subscribe], [PriceState.SubscribeWithDiscount] — показывают заголовок и цену
 * [PriceState.Price], [PriceState.PriceWithDiscount] — показывают только цену
 * [showDiscount] отмечает, что если цена и скидка, то их нужно в любом
 * случае показать обе. Иначе вычисляем цену со скидкой и все.
 */
class PriceBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    sealed class PriceState {
        object NoData : PriceState()
        object SalesSuspended : PriceState()
        object Free : PriceState()
        object Purchased : PriceState()
        class Subscribe(val price: Double) : PriceState()
        class SubscribeWithDiscount(val price: Double, val discount: Double) : PriceState()
        class Price(val price: Double) : PriceState()
        class PriceWithDiscount(val price: Double, val discount: Double) : PriceState()

        companion object {
            fun fromValues(
                purchased: Boolean,
                finished: Boolean,
                price: Double?,
                discount: Double?,
                salesSuspended: Boolean,
            ): PriceState {
                // Branches are checked in order, so earlier flags win: suspended sales hide every
                // price, a missing or zero price counts as Free even when purchased, and a
                // purchase hides the price of a paid book.
                return when {
                    salesSuspended -> {
                        SalesSuspended
                    }

                    (price == null || price == 0.0) -> {
                        Free
                    }

                    purchased -> {
                        Purchased
                    }

                    // From here price is non-null and non-zero; finished selects a plain price and
                    // unfinished a subscription, each with or without a discount.
                    finished && (discount == null || discount == 0.0) -> {
                        Price(price)
                    }

                    finished && discount != null && discount > 0.0 -> {
                        PriceWithDiscount(price, discount)
                    }

                    !finished && (discount == null || discount == 0.0) -> {
                        Subscribe(price)
                    }

                    !finished && discount != null && discount > 0.0 -> {
                        SubscribeWithDiscount(price, discount)
                    }

                    else -> {
                        Napier.e("Unexpected price state")
                        NoData
                    }
                }
            }
        }
    }

    /**
     * renderState runs only on assignment, so the initial NoData is never rendered; both text
     * views keep their layout defaults until the first assignment.
     */
    var priceBlockState: PriceState = PriceState.NoData
        set(value) {
            field = value
            renderState(field)
            invalidate()
        }

    private var scaledDensity = 1.0f
    /**
     * lineColor and textColor feed DiscountStrikethroughSpan; init replaces these defaults before
     * any state can be rendered.
     */
    private var lineColor = Color.RED
    private var textColor = Color.BLACK
    private var strokeWidth = 1.0f

    private val sumFormatter = SumFormatter(context)
    private var showDiscount = true
    /**
     * Inflated here rather than in init because property initialisers and init blocks run in
     * declaration order, and the init block already writes to binding.
     */
    private val binding: ViewPriceBinding =
        ViewPriceBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        lineColor = context.resolveThemeColor(R.attr.o)
        scaledDensity = context.resources.displayMetrics.scaledDensity
        textColor = context.resolveThemeColor(R.attr.p)
        strokeWidth = context.dpToPx(1f).toFloat()

        context.obtainStyledAttributes(attrs, R.styleable.x2).apply {

            binding.root.orientation = getInt(R.styleable.x2_priceOrientation, LinearLayout.VERTICAL)

            // Orientation defaults to vertical; -1 marks a missing textSize, so only a positive
            // size overrides both text views, applied in pixels.
            val textSize = getDimension(R.styleable.x2_textSize, -1f)
            if (textSize > 0) {
                binding.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                binding.priceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            // The default true keeps both the struck and the reduced price; false makes
            // renderState collapse discounted states into their plain counterparts carrying the
            // reduced price.
            showDiscount = getBoolean(R.styleable.x2_showDiscount, showDiscount)

            recycle()
        }
    }

    /**
     * The Free, Purchased and SalesSuspended states share this shape: only the title is shown,
     * with its own string, in the R.attr.h colour.
     */
    private fun showFree() {
        binding.priceTitle.apply {
            visibility = VISIBLE
            text = context.getString(R.string.r)
            setTextColor(context.resolveThemeColor(R.attr.h))
        }

        binding.price.visibility = GONE
    }

    private fun renderState(priceBlockState: PriceState) {
        when (priceBlockState) {
            PriceState.Free -> {
                showFree()
            }

            PriceState.Purchased -> {
                showPurchased()
            }

            PriceState.SalesSuspended -> {
                showSalesSuspended()
            }

            is PriceState.Subscribe -> {
                showSubscribe(priceBlockState)
            }

            is PriceState.SubscribeWithDiscount -> {
                // With showDiscount off, price 200 and discount 15 become Subscribe(170.0), shown
                // as the title and a single price.
                if (showDiscount) {
                    showSubscribeWithDiscount(priceBlockState)
                } else {
                    showSubscribe(
                        PriceState.Subscribe(
                            applyDiscount(
                                priceBlockState.price,
                                priceBlockState.discount
                            )
                        )
                    )
                }
            }

            is PriceState.Price -> {
                showPrice(priceBlockState)
            }

            is PriceState.PriceWithDiscount -> {
                // The same collapse applies to finished books: PriceWithDiscount(200, 15) is shown
                // as Price(170.0).
                if (showDiscount) {
                    showPriceWithDiscount(priceBlockState)
                } else {
                    showPrice(
                        PriceState.Price(
                            applyDiscount(
                                priceBlockState.price,
                                priceBlockState.discount
                            )
                        )
                    )
                }
            }

            PriceState.NoData -> {
                showNoData()
            }
        }
    }

    private fun showNoData() {
        binding.priceTitle.visibility = GONE
        binding.price.visibility = GONE
    }

    private fun showPrice(priceState: PriceState.Price) {
        binding.priceTitle.visibility = GONE
        binding.price.apply {
            visibility = VISIBLE
            text = sumFormatter.formatSum(priceState.price)
            setTextColor(context.resolveThemeColor(R.attr.n))
        }
    }

    private fun showPriceWithDiscount(priceState: PriceState.PriceWithDiscount) {
        binding.priceTitle.visibility = GONE
        binding.price.apply {
            visibility = VISIBLE
            // Builds the original price carrying the strikethrough span, then a space and the
            // reduced price; SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from extending over the
            // appended text.
            val text = SpannableStringBuilder().apply {
                append(
                    sumFormatter.formatSum(priceState.price),
                    DiscountStrikethroughSpan(textColor, lineColor, scaledDensity, strokeWidth),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )

                append(
                    " ${
                        sumFormatter.formatSum(
                            applyDiscount(
                                priceState.price,
                                priceState.discount
                            )
                        )
                    }"
                )
            }

            setText(SpannedString(text))
            setTextColor(context.resolveThemeColor(R.attr.n))
        }
    }

    private fun showPurchased() {
        binding.priceTitle.apply {
            visibility = VISIBLE
            setTextColor(context.resolveThemeColor(R.attr.h))
            text = context.getString(R.string.s)
        }

        binding.price.visibility = GONE
    }

    private fun showSalesSuspended() {
        binding.priceTitle.apply {
            visibility = VISIBLE
            setTextColor(context.resolveThemeColor(R.attr.h))
            text = context.getString(R.string.t)
        }

        binding.price.visibility = GONE
    }

    private fun showSubscribe(subscribeState: PriceState.Subscribe) {
        binding.priceTitle.apply {
            visibility = VISIBLE
            text = context.getString(R.string.u)
            setTextColor(context.resolveThemeColor(R.attr.n))
        }

        binding.price.apply {
            visibility = VISIBLE
            text = sumFormatter.formatSum(subscribeState.price)
            setTextColor(context.resolveThemeColor(R.attr.n))
        }
    }

    private fun showSubscribeWithDiscount(subscribeState: PriceState.SubscribeWithDiscount) {
        binding.priceTitle.apply {
            visibility = VISIBLE
            text = context.getString(R.string.u)
            setTextColor(context.resolveThemeColor(R.attr.n))
        }

        binding.price.apply {
            visibility = VISIBLE
            // This is the same struck-then-reduced text as in showPriceWithDiscount, but here the
            // subscription title stays visible.
            val text = SpannableStringBuilder().apply {
                append(
                    sumFormatter.formatSum(subscribeState.price),
                    DiscountStrikethroughSpan(textColor, lineColor, scaledDensity, strokeWidth),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )

                append(
                    " ${
                        sumFormatter.formatSum(
                            applyDiscount(
                                subscribeState.price,
                                subscribeState.discount
                            )
                        )
                    }"
                )
            }

            setText(SpannedString(text))
            setTextColor(context.resolveThemeColor(R.attr.n))
        }
    }

    /**
     * discount is a percentage of price: 200 with 15 gives 200 - 0.15 * 200 = 170.0, and a
     * discount above 100 gives a negative result.
     */
    private fun applyDiscount(price: Double, discount: Double): Double {
        return price - ((discount / 100.0) * price)
    }
}
