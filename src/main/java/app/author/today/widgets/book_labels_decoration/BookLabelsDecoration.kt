/*
 * Paints up to two labels over this FrameLayout's children, placed against a child named by the
 * mandatory anchor attribute: a rounded discount badge at the anchor's top-left and, when
 * isExclusive is set, a ribbon with a pointed right end hanging below the anchor's bottom-left.
 * Style attributes are read once in init into sizes and paints. Every onLayout finds the anchor in
 * this view's coordinates and then computes the label rectangles and the ribbon's arc centers,
 * which dispatchDraw uses after drawing the children.
 */
package app.author.today.widgets.book_labels_decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import kotlin.math.abs
import kotlin.math.sin
import kotlin.math.tan

class BookLabelsDecoration @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bookLabelsDecorationStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Pixels per dp. The dp defaults and offsets below are multiples of it, so at density 2 a 2 *
     * density default comes to 4 px.
     */
    private val density = resources.displayMetrics.density
    private val discountBackgroundColor: Int
    private val discountTextColor: Int
    private val discountTextSize: Float
    private val discountHorizontalPadding: Float
    private val discountVerticalPadding: Float
    private val discountRoundRadius: Float
    private val exclusiveBackgroundColor: Int
    private val exclusiveBackgroundDarkColor: Int
    private val exclusiveTextColor: Int
    private val exclusiveBorderColor: Int
    private val exclusiveTextSize: Float
    private val exclusiveHorizontalPadding: Float
    private val exclusiveVerticalPadding: Float
    private val exclusiveRoundRadius: Float
    private val exclusiveBorderWidth: Float
    /**
     * Interior angle of the ribbon's point in degrees, 120 by default; the arc centers, the arrow
     * width and every arc sweep are derived from it.
     */
    private val exclusiveArrowAngle: Int
    /**
     * Backing store for isExclusive, which has no field of its own. It is initialised before init
     * runs, so the setter call in init can write it.
     */
    private var exclusive = false
    var discountValue: String = ""
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }
    private val anchorId: Int
    private val exclusiveText: String

    private val anchorRect = Rect()
    private val anchorRectF = RectF()
    private val discountPaint: Paint
    private val discountTextPaint: Paint
    private var discountTextBounds = Rect()
    private val discountRect = RectF()
    private val exclusivePaint: Paint
    private val exclusiveTextPaint: Paint
    private var exclusiveTextBounds = Rect()
    private val exclusiveRect = RectF()
    private val arcRect = RectF()
    private val outlinePath = Path()
    /**
     * Centers of the ribbon's rounded corners: bottom-left, the bottom corner where the arrow
     * begins, the tip, and the top corner where the arrow begins. layoutExclusive writes them, so
     * a layout has to come before any ribbon draw.
     */
    private val arcCenter1 = PointF()
    private val arcCenter2 = PointF()
    private val arcCenter3 = PointF()
    private val arcCenter4 = PointF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BookLabelsDecoration, defStyleAttr, 0)
        val doublePadding = 2 * density
        discountBackgroundColor = a.getColor(R.styleable.BookLabelsDecoration_bld_discountBackgroundColor,
                DISCOUNT_BACKGROUND_DEFAULT
        )
        discountTextColor = a.getColor(R.styleable.BookLabelsDecoration_bld_discountTextColor,
                Color.WHITE
        )
        discountTextSize = a.getDimension(R.styleable.BookLabelsDecoration_bld_discountTextSize,
                resources.getDimension(R.dimen.text_size_14)
        )
        discountHorizontalPadding = a.getDimension(
            R.styleable.BookLabelsDecoration_bld_discountHorizontalTextPadding,
                doublePadding
        )
        discountVerticalPadding = a.getDimension(
            R.styleable.BookLabelsDecoration_bld_discountVerticalTextPadding,
                doublePadding
        )
        discountRoundRadius = a.getDimension(R.styleable.BookLabelsDecoration_bld_discountRoundRadius,
                2 * density
        )
        exclusiveBackgroundColor = a.getColor(R.styleable.BookLabelsDecoration_bld_exclusiveBackgroundColor,
                EXCLUSIVE_BACKGROUND_DEFAULT
        )
        exclusiveBackgroundDarkColor = a.getColor(R.styleable.BookLabelsDecoration_bld_exclusiveBackgroundDarkColor,
                EXCLUSIVE_BACKGROUND_DARK_DEFAULT
        )
        exclusiveTextColor = a.getColor(R.styleable.BookLabelsDecoration_bld_exclusiveTextColor,
                Color.WHITE
        )
        exclusiveBorderColor = a.getColor(R.styleable.BookLabelsDecoration_bld_exclusiveBorderColor,
                Color.WHITE
        )
        exclusiveTextSize = a.getDimension(R.styleable.BookLabelsDecoration_bld_exclusiveTextSize,
                resources.getDimension(R.dimen.text_size_14)
        )
        exclusiveHorizontalPadding = a.getDimension(
            R.styleable.BookLabelsDecoration_bld_exclusiveHorizontalTextPadding,
                doublePadding
        )
        exclusiveVerticalPadding = a.getDimension(
            R.styleable.BookLabelsDecoration_bld_exclusiveVerticalTextPadding,
                doublePadding
        )
        exclusiveRoundRadius = a.getDimension(R.styleable.BookLabelsDecoration_bld_exclusiveRoundRadius,
                2 * density
        )
        exclusiveBorderWidth = a.getDimension(R.styleable.BookLabelsDecoration_bld_exclusiveBorderWidth, density)
        exclusiveArrowAngle = a.getInteger(R.styleable.BookLabelsDecoration_bld_exclusiveArrowAngle, 120)
        isExclusive = a.getBoolean(R.styleable.BookLabelsDecoration_bld_isExclusive, false)
        discountValue = a.getString(R.styleable.BookLabelsDecoration_bld_discountValue).orEmpty()
        anchorId = a.getResourceId(R.styleable.BookLabelsDecoration_bld_anchor, -1)
        // Without an anchor the labels have nothing to be placed against, so construction fails.
        if (anchorId == -1)
            throw IllegalStateException("anchor not set")
        exclusiveText = context.getString(R.string.book_labels_decoration_exclusive)
        // The comparison result is not used.
        exclusiveText.toLowerCase() == exclusiveText
        a.recycle()

        val typeface = Typeface.create(context.getString(R.string.font_family_medium), Typeface.NORMAL)

        discountPaint = Paint().apply {
            color = discountBackgroundColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        discountTextPaint = Paint().apply {
            style = Paint.Style.FILL
            color = discountTextColor
            textSize = discountTextSize
            isAntiAlias = true
            this.typeface = typeface
        }

        exclusivePaint = Paint().apply {
            style = Paint.Style.FILL
            color = exclusiveBackgroundColor
            isAntiAlias = true
        }

        exclusiveTextPaint = Paint().apply {
            style = Paint.Style.FILL
            color = exclusiveTextColor
            textSize = exclusiveTextSize
            isAntiAlias = true
            this.typeface = typeface
        }
    }

    var isExclusive: Boolean
        set(exclusive) {
            this.exclusive = exclusive
            requestLayout()
            invalidate()
        }
        get() = exclusive

    private fun insetExclusiveRect(offset: Float) {
        exclusiveRect.set(exclusiveRect.left + offset,
                exclusiveRect.top + offset,
                exclusiveRect.right - offset,
                exclusiveRect.bottom - offset
        )
    }

    private fun computeArrowWidth(arrowRect: RectF): Float {
        // Horizontal length of the arrow tip: half the height / tan(angle / 2). With a height of 20
        // and an angle of 120, this is 10 / tan 60° ≈ 5.8. The angle must lie strictly between 0 and
        // 180 to give a finite width.
        return (arrowRect.bottom - arrowRect.top) / 2f / tan(Math.toRadians(exclusiveArrowAngle / 2.0)).toFloat()
    }

    private fun drawDiscount(canvas: Canvas) {
        canvas.drawRoundRect(discountRect,
                discountRoundRadius,
                discountRoundRadius,
                discountPaint
        )

        // The baseline sits one full text-bounds height below the top padding; for text whose
        // bounds bottom is 0 (no descenders), the glyph tops land exactly on that padding.
        canvas.drawText(
                discountValue,
                discountRect.left + discountHorizontalPadding,
                discountRect.top + discountVerticalPadding + abs(discountTextBounds.top - discountTextBounds.bottom),
                discountTextPaint
        )
    }

    private fun drawExclusive(canvas: Canvas) {
        // The border is the full outline in the border color. The background is then drawn over it
        // as a smaller outline, leaving a ring borderWidth wide. With zero width this pass is
        // skipped.
        if (exclusiveBorderWidth > 0) {
            exclusivePaint.color = exclusiveBorderColor
            buildExclusivePath(exclusiveRect, exclusiveRoundRadius)
            canvas.drawPath(outlinePath, exclusivePaint)
        }

        // Arc centers stay where layoutExclusive put them, so reducing the radius by borderWidth
        // around the same centers yields arcs exactly borderWidth inside the outer ones. The inset
        // rect moves the straight left and top edges in to match.
        exclusivePaint.color = exclusiveBackgroundColor
        insetExclusiveRect(exclusiveBorderWidth)
        buildExclusivePath(exclusiveRect, exclusiveRoundRadius - exclusiveBorderWidth)
        canvas.drawPath(outlinePath, exclusivePaint)
        // Restores the laid-out rectangle; otherwise each redraw would shrink the ribbon and shift
        // the triangle and text by another borderWidth.
        insetExclusiveRect(-exclusiveBorderWidth)

        // One Paint serves all three passes, so each pass sets its color first.
        exclusivePaint.color = exclusiveBackgroundDarkColor
        buildArrowPath(exclusiveRect)
        canvas.drawPath(outlinePath, exclusivePaint)

        canvas.drawText(exclusiveText,
                exclusiveRect.left + exclusiveHorizontalPadding,
                exclusiveRect.top + exclusiveVerticalPadding + abs(exclusiveTextBounds.top - exclusiveTextBounds.bottom),
                exclusiveTextPaint
        )
    }

    /**
     * The badge is painted last, so it covers the ribbon wherever the two overlap.
     */
    private fun drawLabels(canvas: Canvas) {
        if (exclusive)
            drawExclusive(canvas)

        if (discountValue.isNotBlank())
            drawDiscount(canvas)
    }

    /**
     * Skipped when neither label is shown, which leaves the previous bounds in place.
     * offsetDescendantRectToMyCoords requires the anchor to be a descendant of this view.
     */
    private fun measureAnchor() {
        if (!exclusive && discountValue.isBlank()) {
            return
        }

        val anchor = findViewById<View>(anchorId)
        // The rect is reset to an empty rect at 0,0. Shifting it by the anchor's offset gives the
        // anchor's top-left corner, and its width and height then give the size.
        anchorRect[0, 0, 0] = 0
        offsetDescendantRectToMyCoords(anchor, anchorRect)
        anchorRect.right = anchorRect.left + anchor.width
        anchorRect.bottom = anchorRect.top + anchor.height
        anchorRectF.set(anchorRect)
    }

    /**
     * At density 2 the ribbon starts 8 px left of the anchor, and its bottom sits 6 px below the
     * anchor.
     */
    private fun exclusiveOffsetX(): Float = 4 * density

    private fun exclusiveOffsetY(): Float = 3 * density

    private fun layoutLabels() {
        if (exclusive)
            layoutExclusive()

        if (discountValue.isNotBlank())
            layoutDiscount()
    }

    /**
     * The badge grows right and down from 2 dp above and to the left of the anchor's corner. At
     * density 2, with 4 px padding and text bounds of 40 by 20, it starts 4 px up and left and is
     * 48 wide and 28 high.
     */
    private fun layoutDiscount() {
        discountTextPaint.getTextBounds(discountValue, 0, discountValue.length, discountTextBounds)
        val left = anchorRectF.left - 2 * density
        val top = anchorRectF.top - 2 * density
        val right = left + discountHorizontalPadding * 2f + abs(discountTextBounds.left - discountTextBounds.right)
        val bottom = top + discountVerticalPadding * 2 + abs(discountTextBounds.top - discountTextBounds.bottom)
        discountRect.set(left, top, right, bottom)
    }

    /**
     * The ribbon is built upward from its bottom so it hangs below the anchor. Its width covers
     * only the text and padding, and the tip lands on exclusiveRect.right, so the arrow is cut
     * from that width rather than added to it.
     */
    private fun layoutExclusive() {
        exclusiveTextPaint.getTextBounds(exclusiveText, 0, exclusiveText.length, exclusiveTextBounds)
        val left = anchorRectF.left - exclusiveOffsetX()
        val bottom = anchorRectF.bottom + exclusiveOffsetY()
        val right = left + exclusiveHorizontalPadding * 2f + abs(exclusiveTextBounds.left - exclusiveTextBounds.right)
        val top = bottom - exclusiveVerticalPadding * 2f - abs(exclusiveTextBounds.top - exclusiveTextBounds.bottom)
        exclusiveRect.set(left, top, right, bottom)
        arcCenter1[exclusiveRect.left + exclusiveRoundRadius] = exclusiveRect.bottom - exclusiveRoundRadius
        // With an angle of 120 the corner arcs sweep 60°, so arcOffset = sin 30° = 0.5. The bottom
        // arrow-side center then sits half a radius left of right - arrowWidth.
        val arcOffset = sin(Math.toRadians(computeArcAngle() / 2.0)).toFloat()
        val arrowWidth = computeArrowWidth(exclusiveRect)
        arcCenter2[
        exclusiveRect.right - arrowWidth - exclusiveRoundRadius + exclusiveRoundRadius * arcOffset] = exclusiveRect.bottom - exclusiveRoundRadius
        // This is the distance from the tip vertex, at the middle of the right side, to the center
        // of a circle of radius exclusiveRoundRadius that touches both arrow edges: radius /
        // sin(angle / 2). That is about 4.6 for a radius of 4 and an angle of 120.
        val offsetTriangle = exclusiveRoundRadius / abs(sin(Math.toRadians(exclusiveArrowAngle / 2.0))).toFloat()
        arcCenter3[exclusiveRect.right - offsetTriangle] = exclusiveRect.top + (exclusiveRect.bottom - exclusiveRect.top) / 2f
        arcCenter4[arcCenter2.x] = exclusiveRect.top + exclusiveRoundRadius
    }

    /**
     * Traces down the left edge, round the bottom-left corner, along the bottom, round both arrow
     * corners and the tip, then back along the top to a square top-left corner. The arcs turn 90 +
     * angle/2 + (180 - angle) + angle/2 = 270 degrees, and the square corner adds the last 90.
     */
    private fun buildExclusivePath(rect: RectF, radius: Float): Path {
        outlinePath.reset()
        outlinePath.moveTo(rect.left, rect.top)
        outlinePath.lineTo(rect.left, rect.bottom - radius)
        setArcRect(arcCenter1, radius)
        outlinePath.arcTo(
                arcRect.left,
                arcRect.top,
                arcRect.right,
                arcRect.bottom,
                180f,
                -90f,
                true
        )
        setArcRect(arcCenter2, radius)
        outlinePath.arcTo(
                arcRect,
                90f,
                -computeArcAngle(),
                false
        )
        setArcRect(arcCenter3, radius)
        outlinePath.arcTo(
                arcRect,
                (180f - exclusiveArrowAngle) / 2f,
                -(180f - exclusiveArrowAngle),
                false
        )
        setArcRect(arcCenter4, radius)
        outlinePath.arcTo(
                arcRect,
                360f - (180f - exclusiveArrowAngle) / 2f,
                -computeArcAngle(),
                false
        )
        outlinePath.lineTo(rect.left, rect.top)
        outlinePath.close()
        return outlinePath
    }

    /**
     * A right triangle just above the ribbon's left end, one pixel up. Its legs are
     * exclusiveOffsetX and exclusiveOffsetY, so its vertical side falls on the anchor's left edge.
     */
    private fun buildArrowPath(rect: RectF): Path {
        outlinePath.reset()
        outlinePath.moveTo(rect.left, rect.top - 1f)
        outlinePath.lineTo(rect.left + exclusiveOffsetX(), rect.top - 1f)
        outlinePath.lineTo(rect.left + exclusiveOffsetX(), rect.top - 1f - exclusiveOffsetY())
        outlinePath.close()
        return outlinePath
    }

    private fun setArcRect(center: PointF, radius: Float) {
        arcRect[center.x - radius, center.y - radius, center.x + radius] = center.y + radius
    }

    /**
     * Sweep of each arrow-side corner arc: 90 - (180 - angle) / 2 equals angle / 2, which is 60
     * for an angle of 120.
     */
    private fun computeArcAngle(): Float {
        return 90f - (180f - exclusiveArrowAngle) / 2f
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawLabels(canvas)
    }

    /**
     * Runs after super, because the anchor's position is only known once the children have been
     * laid out.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        measureAnchor()
        layoutLabels()
    }

    companion object {
        private val DISCOUNT_BACKGROUND_DEFAULT = Color.parseColor("#8EAF0C")
        private val EXCLUSIVE_BACKGROUND_DEFAULT = Color.parseColor("#EE9832")
        private val EXCLUSIVE_BACKGROUND_DARK_DEFAULT = Color.parseColor("#D37E19")
    }
}
