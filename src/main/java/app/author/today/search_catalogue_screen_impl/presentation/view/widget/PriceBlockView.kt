/*
 * Shows a book's price state in two text views, priceTitle and price, which are inflated from a
 * layout into this RelativeLayout. Callers assign priceBlockState, and its setter dispatches
 * through renderState to one show method. That method sets the visibility, text and color of both
 * views. A discounted price is shown as the original price rendered through BadgeSpan, followed by
 * the reduced price. Views are fetched through findCachedView, which keeps each lookup in a
 * SparseArray, and the colors and sizes the span uses are read once during construction.
 */
package app.author.today.search_catalogue_screen_impl.presentation.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.PriceBlockView.PriceBlockState.DiscountState
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.PriceBlockView.PriceBlockState.FreeState
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.PriceBlockView.PriceBlockState.HiddenState
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.PriceBlockView.PriceBlockState.PriceState
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.PriceBlockView.PriceBlockState.PurchasedState
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.PriceBlockView.PriceBlockState.SubscribeDiscountState
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.PriceBlockView.PriceBlockState.SubscribeState
import kotlin.math.abs
import shared.android.core.searchcatalogue.PriceViewIds
import shared.android.core.searchcatalogue.PriceWidgetLayoutRes
import shared.android.core.searchcatalogue.StringRes
import shared.android.core.searchcatalogue.ThemeAttrRes
import shared.android.core.ui.price.PriceFormatter
import shared.android.core.ui.utils.ContextColors

class PriceBlockView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Turns the Double prices of every priced state into display text.
     */
    private val priceFormatter = PriceFormatter(context)

    /**
     * Kotlin does not call this setter for the initial HiddenState, so until a caller assigns a
     * state the two views keep whatever visibility the inflated layout gives them.
     */
    var priceBlockState: PriceBlockState = HiddenState
        set(value) {
            field = value
            // renderState updates the child views, and invalidate then asks for this layout to be
            // redrawn.
            renderState(value)
            invalidate()
        }

    /**
     * These defaults hold only until initView overwrites them in the init block. Every BadgeSpan
     * is built from these fields.
     */
    private var scaledDensity: Float = 1F
    @ColorInt
    private var errorColor: Int = Color.RED
    @ColorInt
    private var primaryColor: Int = Color.BLACK
    private var borderWidth: Float = 1F

    /**
     * Runs after the property initializers above it but before viewCache's initializer further
     * down, which sets the cache to null. Any lookup cached through findCachedView from here would
     * therefore be discarded.
     */
    init {
        initView(context, attrs, 0, 0)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        // Inflating with this as root attaches the layout's children, so priceTitle and price
        // become findable by id.
        inflate(context, PriceWidgetLayoutRes.widget_price_view, this)
        errorColor = ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextError)
        // scaledDensity is passed to BadgeSpan as verticalPadding and becomes the strike line's
        // thickness in pixels. borderWidth, 1 dp converted to pixels, becomes its horizontal
        // padding.
        scaledDensity = context.resources.displayMetrics.scaledDensity
        primaryColor = ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextPrimary)
        borderWidth = ContextColors.dpToPx(context, 1)
    }

    private fun renderState(priceBlockState: PriceBlockState) {
        // Covers every PriceBlockState subclass. A new subclass needs its own branch and a show
        // method that sets both views' visibility, because each show method must undo whatever the
        // previous state left visible.
        when (priceBlockState) {
            HiddenState -> showHidden()
            is PriceState -> showPrice(priceBlockState)
            is DiscountState -> showDiscount(priceBlockState)
            FreeState -> showFree()
            PurchasedState -> showPurchased()
            is SubscribeDiscountState -> showSubscribeDiscount(priceBlockState)
            is SubscribeState -> showSubscribe(priceBlockState)
        }
    }

    private fun showHidden() {
        findCachedView<TextView>(PriceViewIds.priceTitle).visibility = View.GONE
        findCachedView<TextView>(PriceViewIds.price).visibility = View.GONE
    }

    private fun showPrice(priceState: PriceBlockState.PriceState) {
        findCachedView<TextView>(PriceViewIds.priceTitle).visibility = View.GONE
        findCachedView<TextView>(PriceViewIds.price).visibility = View.VISIBLE
        // The accent color is read from the theme on every render, unlike errorColor and
        // primaryColor, which are read once in initView.
        findCachedView<TextView>(PriceViewIds.price).text = priceFormatter.format(priceState.price)
        findCachedView<TextView>(PriceViewIds.price)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextAccent))
    }

    private fun showDiscount(discountState: DiscountState) {
        findCachedView<TextView>(PriceViewIds.priceTitle).visibility = View.GONE
        findCachedView<TextView>(PriceViewIds.price).visibility = View.VISIBLE
        // With price 200.0 and discountPercent 25.0, the text becomes the formatted 200 under a
        // BadgeSpan, then a space and the formatted 200 - 200 * 0.25 = 150.
        findCachedView<TextView>(PriceViewIds.price).text = SpannableStringBuilder()
            .apply {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span on the original price only, so the text
                // appended next is not drawn by the span.
                append(
                    priceFormatter.format(discountState.price),
                    BadgeSpan(primaryColor, errorColor, scaledDensity, borderWidth),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // discountPercent is a percentage, so dividing by 100 gives the fraction taken
                // off. A value of 0 leaves the price unchanged and 100 gives 0.
                append(
                    " " + priceFormatter.format(discountState.price - discountState.price * (discountState.discountPercent / 100))
                )
            }
            .let(::SpannedString)
        findCachedView<TextView>(PriceViewIds.price)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextAccent))
    }

    private fun showFree() {
        // The free and purchased states show only a title in the free-book color and hide the
        // price.
        findCachedView<TextView>(PriceViewIds.priceTitle).visibility = View.VISIBLE
        findCachedView<TextView>(PriceViewIds.priceTitle).text =
            context.getString(StringRes.search_result_work_item_access_free)
        findCachedView<TextView>(PriceViewIds.priceTitle)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorBookFree))
        findCachedView<TextView>(PriceViewIds.price).visibility = View.GONE
    }

    private fun showPurchased() {
        findCachedView<TextView>(PriceViewIds.priceTitle).visibility = View.VISIBLE
        findCachedView<TextView>(PriceViewIds.priceTitle).text =
            context.getString(StringRes.search_result_work_item_purchased)
        findCachedView<TextView>(PriceViewIds.priceTitle)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorBookFree))
        findCachedView<TextView>(PriceViewIds.price).visibility = View.GONE
    }

    private fun showSubscribe(subscribeState: PriceBlockState.SubscribeState) {
        // Both subscription states show the subscribe title and the price, both in the accent
        // color.
        findCachedView<TextView>(PriceViewIds.priceTitle).visibility = View.VISIBLE
        findCachedView<TextView>(PriceViewIds.priceTitle).text =
            context.getString(StringRes.search_result_work_item_access_subscibe)
        findCachedView<TextView>(PriceViewIds.priceTitle)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextAccent))
        findCachedView<TextView>(PriceViewIds.price).visibility = View.VISIBLE
        findCachedView<TextView>(PriceViewIds.price).text = priceFormatter.format(subscribeState.price)
        findCachedView<TextView>(PriceViewIds.price)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextAccent))
    }

    private fun showSubscribeDiscount(subscribeDiscountState: PriceBlockState.SubscribeDiscountState) {
        findCachedView<TextView>(PriceViewIds.priceTitle).visibility = View.VISIBLE
        findCachedView<TextView>(PriceViewIds.priceTitle).text =
            context.getString(StringRes.search_result_work_item_access_subscibe)
        findCachedView<TextView>(PriceViewIds.priceTitle)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextAccent))

        findCachedView<TextView>(PriceViewIds.price).visibility = View.VISIBLE
        // Same text as in showDiscount: the original price under a BadgeSpan, then a space and the
        // reduced price.
        findCachedView<TextView>(PriceViewIds.price).text = SpannableStringBuilder()
            .apply {
                append(
                    priceFormatter.format(subscribeDiscountState.price),
                    BadgeSpan(primaryColor, errorColor, scaledDensity, borderWidth),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(
                    " " + priceFormatter.format(subscribeDiscountState.price
                        - subscribeDiscountState.price * (subscribeDiscountState.discountPercent / 100))
                )
            }
            .let(::SpannedString)
        findCachedView<TextView>(PriceViewIds.price)
            .setTextColor(ContextColors.getColorFromAttr(context, ThemeAttrRes.v2_colorTextAccent))
    }

    /**
     * The states the block can render. The objects carry no data, while the classes carry a Double
     * price and, for discounts, a percentage.
     */
    sealed class PriceBlockState {

        object HiddenState : PriceBlockState()

        class PriceState(val price: Double) : PriceBlockState()

        class DiscountState(
            val price: Double,
            val discountPercent: Double
        ) : PriceBlockState()

        object FreeState : PriceBlockState()

        object PurchasedState : PriceBlockState()

        class SubscribeState(val price: Double) : PriceBlockState()

        class SubscribeDiscountState(
            val price: Double,
            val discountPercent: Double
        ) : PriceBlockState()
    }

    // Draws the text and a line of the background color across its middle.
    class BadgeSpan(
        @ColorInt private val textColor: Int,
        @ColorInt private val backgroundColor: Int,
        private val verticalPadding: Float,
        private val horizontalPadding: Float
    ) : ReplacementSpan() {
        /**
         * Paints only the strike line, in the color passed as backgroundColor. The text itself
         * uses the TextView's paint.
         */
        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * width, bounds and text are filled in getSize and read in draw, so draw relies on getSize
         * having run for the same range. Each appended price gets a new instance, so these values
         * are not shared between spans.
         */
        private var width = 0F
        private val bounds = RectF()
        private var text = ""

        init {
            backgroundPaint.color = backgroundColor
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // middle is half the height from ascent to descent, and center adds the gap between
            // top and ascent. With top -30, ascent -28 and descent 8, middle is 18 and center is 2
            // + 18 = 20.
            val metrics = paint.fontMetrics
            val middle = abs(metrics.ascent - metrics.descent) / 2F
            val center = metrics.ascent - metrics.top + middle
            // The measured text is padded on both sides. With 60 px of text and horizontalPadding
            // 3, width is 66, and the Int returned truncates any fraction.
            width = paint.measureText(text, start, end) + 2 * horizontalPadding
            // The line spans the full width and is verticalPadding tall, centered on center. With
            // center 20 and verticalPadding 3 it runs from 18.5 to 21.5.
            bounds.set(
                /* left= */ 0F,
                center - verticalPadding / 2F,
                /* right= */ width,
                center + verticalPadding / 2F
            )
            // The replaced text is kept here, so draw paints this copy rather than slicing its own
            // arguments.
            this.text = text.subSequence(start, end).toString()
            // fm is never written, so the span leaves the line height as the font sets it.
            return width.toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // The paint is shared with the rest of the TextView's text. Restoring its color
            // afterwards keeps the reduced price that follows in its own color.
            val prevColor = paint.color
            paint.color = textColor
            // Drawn at baseline y and shifted right by horizontalPadding, matching the padding
            // counted in getSize.
            canvas.drawText(
                this.text,
                x + horizontalPadding,
                y.toFloat(),
                paint
            )
            // Drawn after the text, so the line lies on top of it.
            canvas.drawRect(bounds, backgroundPaint)
            paint.color = prevColor
        }
    }

    private var viewCache: SparseArray<View>? = null

    // Looks a view up by id once and keeps it for later calls.
    fun <T : View?> findCachedView(@IdRes viewId: Int): T {
        // The cache is created on first use. A view not found is stored as null and looked up
        // again on the next call, because get returns null in both cases.
        if (viewCache == null) {
            viewCache = SparseArray<View>()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
