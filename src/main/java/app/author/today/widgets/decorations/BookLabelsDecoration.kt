/*
 * Draws up to three labels on top of an anchor child, which is found through a required anchor
 * attribute: an arrow-shaped exclusive badge hanging below the anchor's bottom-left corner, a
 * rounded discount tag at its top-left, and a format icon in a rounded box under the tag, or at
 * the anchor's top when there is no tag. onLayout lets the children lay out, finds the anchor's
 * rect in this layout's coordinates, then recomputes every label rect and corner point.
 * dispatchDraw paints the labels after the children using those cached values. The setters request
 * a new layout so the geometry is rebuilt before the next draw. One Path, arcRect and set of
 * corner points are shared scratch state, so each built path must be drawn before the next build.
 */
package app.author.today.widgets.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import app.author.today.widgets.R

import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

class BookLabelsDecoration @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = R.attr.a
) : FrameLayout(context, attrs, defStyleAttr) {

  private val density = context.resources.displayMetrics.density
  /**
   * Default padding and offset of 2dp, used around the discount tag and the icon box.
   */
  private val defaultInset = 2f * density

  // Anchor properties
  private val anchorId: Int
  /**
   * Anchor's bounds in this layout's coordinates, refreshed by measureAnchor on each layout.
   */
  private val anchorRectF = RectF()
  private val anchorBounds = Rect()

  // Exclusive
  var exclusive: Boolean = false
    set(value) {
      field = value
      // Label rects are computed only in onLayout, so a new layout is needed before the change
      // shows.
      requestLayout()
      invalidate()
    }
  private val exclusiveText: String
  private val exclusiveTextBounds = Rect()

  // Discount
  var discountValue: String = ""
    set(value) {
      field = value
      requestLayout()
      invalidate()
    }

  private val discountRect = RectF()
  private val discountTextBounds = Rect()


  // Icon
  private var formatIcon: Drawable? = null

  var formatIconRes: Int? = null
    set(value) {
      field = value
      // mutate keeps the tint from changing drawable state shared with other users of the
      // resource. The bounds keep the aspect ratio at width iconSize: a 24x12 drawable with
      // iconSize 32px gets bounds 32x16. Setting null removes the icon label.
      formatIcon = value
        ?.let { ContextCompat.getDrawable(context, it) }
        ?.mutate()
        ?.apply {
          setTint(iconTint)
          val aspectRatio = intrinsicWidth.toFloat() / intrinsicHeight
          setBounds(0, 0, iconSize.roundToInt(), (iconSize / aspectRatio).roundToInt())
        }

      requestLayout()
      invalidate()
    }

  private val iconRect = RectF()
  private val iconBounds = Rect()

  // Styling
  private val discountBgColor: Int
  private val discountTextColor: Int
  private val discountTextSize: Float
  private val discountPaddingX: Float
  private val discountPaddingY: Float
  private val discountCornerRadius: Float

  private val exclusiveBgColor: Int
  private val triangleColor: Int
  private val exclusiveTextColor: Int
  private val shadowColor: Int
  private val exclusiveTextSize: Float
  private val exclusivePaddingX: Float
  private val exclusivePaddingY: Float
  private val cornerRadius: Float
  private val shadowOffset: Float
  /**
   * Apex angle, in degrees, of the badge's arrow point on its right side.
   */
  private val angle: Int

  private val iconTint: Int
  private val iconSize: Float
  private val iconPaddingX: Float
  private val iconCornerRadius: Float
  private val iconBgColor: Int

  private val discountBgPaint: Paint
  private val discountTextPaint: Paint
  private val exclusiveBgPaint: Paint
  private val exclusiveTextPaint: Paint
  private val iconBgPaint: Paint

  /**
   * Scratch geometry: layoutExclusive fills the corner centres, and buildRoundedPath and
   * buildTrianglePath rewrite the one path.
   */
  private val path = Path()
  private val cornerBottomLeft = PointF()
  private val cornerBottomRight = PointF()
  private val cornerRight = PointF()
  private val cornerTopRight = PointF()
  private val arcRect = RectF()

  // Flag to determine if exclusive text is lowercase
  private val exclusiveTextIsLower: Boolean

  init {

    // The typed array must be recycled once all values are read, which happens after the anchor
    // and text are resolved.
    val ta = context.obtainStyledAttributes(attrs, R.styleable.v, defStyleAttr, 0)

    // Discount
    discountBgColor = ta.getColor(
      R.styleable.v_discountBackgroundColor,
      DEFAULT_EXCLUSIVE_BG_COLOR
    )

    discountTextColor = ta.getColor(
      R.styleable.v_discountTextColor,
      Color.WHITE
    )

    discountTextSize = ta.getDimension(R.styleable.v_discountTextSize, resources.getDimension(R.dimen.d))
    discountPaddingX = ta.getDimension(R.styleable.v_discountPaddingX, defaultInset)
    discountPaddingY = ta.getDimension(R.styleable.v_discountPaddingY, defaultInset)
    discountCornerRadius = ta.getDimension(R.styleable.v_discountCornerRadius, defaultInset)

    // Exclusive
    exclusiveBgColor = ta.getColor(R.styleable.v_exclusiveBackgroundColor, DEFAULT_DISCOUNT_COLOR)
    triangleColor = ta.getColor(R.styleable.v_triangleColor, DEFAULT_ICON_BG_COLOR)
    exclusiveTextColor = ta.getColor(R.styleable.v_exclusiveTextColor, Color.WHITE)
    shadowColor = ta.getColor(R.styleable.v_shadowColor, Color.WHITE)
    exclusiveTextSize = ta.getDimension(R.styleable.v_exclusiveTextSize, resources.getDimension(R.dimen.d))
    exclusivePaddingX = ta.getDimension(R.styleable.v_exclusivePaddingX, defaultInset)
    exclusivePaddingY = ta.getDimension(R.styleable.v_exclusivePaddingY, defaultInset)
    cornerRadius = ta.getDimension(R.styleable.v_cornerRadius, defaultInset)
    shadowOffset = ta.getDimension(R.styleable.v_shadowOffset, density)
    angle = ta.getInteger(R.styleable.v_angle, 120)

    // Icon
    iconTint = ta.getColor(R.styleable.v_iconTint, Color.WHITE)
    iconSize = ta.getDimension(R.styleable.v_iconSize, 16 * density)
    // Same tint and bounds as the formatIconRes setter, but assigned directly, so formatIconRes
    // stays null.
    formatIcon = ta.getDrawable(R.styleable.v_formatIcon)?.mutate()?.apply {
      setTint(iconTint)
      val aspectRatio = intrinsicWidth.toFloat() / intrinsicHeight
      setBounds(0, 0, iconSize.roundToInt(), (iconSize / aspectRatio).roundToInt())
    }
    iconPaddingX = ta.getDimension(R.styleable.v_iconPaddingX, defaultInset)
    iconCornerRadius = ta.getDimension(R.styleable.v_iconCornerRadius, defaultInset)
    iconBgColor = ta.getColor(R.styleable.v_iconBackgroundColor, DEFAULT_EXCLUSIVE_BG_COLOR)

    // Visibility flags
    exclusive = ta.getBoolean(R.styleable.v_exclusive, false)
    discountValue = ta.getString(R.styleable.v_discountValue) ?: ""

    // Anchor
    val anchor = ta.getResourceId(R.styleable.v_anchor, -1).takeIf { it != -1 }
    // The anchor is mandatory; without it construction fails with IllegalStateException.
    anchorId = checkNotNull(anchor) {
      "anchor not set"
    }

    exclusiveText = context.getString(R.string.g)
    exclusiveTextIsLower = (exclusiveText.lowercase() == exclusiveText)

    ta.recycle()

    val typeface = Typeface.create(
      context.getString(R.string.j),
      Typeface.NORMAL
    )

    discountBgPaint = Paint().apply {
      color = discountBgColor
      style = Paint.Style.FILL
      isAntiAlias = true
    }

    discountTextPaint = Paint().apply {
      style = Paint.Style.FILL
      color = discountTextColor
      textSize = discountTextSize
      isAntiAlias = true
      setTypeface(typeface)
    }

    exclusiveBgPaint = Paint().apply {
      style = Paint.Style.FILL
      color = exclusiveBgColor
      isAntiAlias = true
    }

    exclusiveTextPaint = Paint().apply {
      style = Paint.Style.FILL
      color = exclusiveTextColor
      textSize = exclusiveTextSize
      isAntiAlias = true
      setTypeface(typeface)
    }

    iconBgPaint = Paint().apply {
      style = Paint.Style.FILL
      color = iconBgColor
      isAntiAlias = true
    }
  }

  /**
   * Moves every edge inward by inset; a negative inset grows the rect. drawExclusive calls it with
   * opposite signs to restore the rect.
   */
  private fun insetExclusiveRect(inset: Float) {
    val insetRect = RectF(
      exclusiveRect.left + inset,
      exclusiveRect.top + inset,
      exclusiveRect.right - inset,
      exclusiveRect.bottom - inset
    )
    exclusiveRect.set(insetRect)
  }

  private val exclusiveRect = RectF()

  /**
   * Horizontal length of the arrow point for a rect of this height: the point is at half height.
   * For example, angle 120 gives tan(60°) ≈ 1.732, so a height of 20 gives 10 / 1.732 ≈ 5.8.
   */
  private fun getCornerOffset(backgroundRectF: RectF): Float {
    val tanA = tan(Math.toRadians(angle / 2.0)).toFloat()
    return (backgroundRectF.bottom - backgroundRectF.top) / 2 / tanA
  }

  /**
   * Zeroes every rect so hidden labels keep empty geometry; layoutIcon reads discountRect.bottom
   * of 0 as "no discount tag".
   */
  private fun resetRects() {
    exclusiveRect.set(0f, 0f, 0f, 0f)
    discountRect.set(0f, 0f, 0f, 0f)
    iconRect.set(0f, 0f, 0f, 0f)
    iconBounds.set(0,0,0,0)
  }

  private fun drawDiscount(canvas: Canvas) {
    canvas.drawRoundRect(discountRect, discountCornerRadius, discountCornerRadius, discountBgPaint)

    val x = discountRect.left + discountPaddingX
    // The text baseline is placed one text height below the top padding, so the glyphs sit inside
    // the padded area.
    val y = discountRect.top + discountPaddingY + abs(discountTextBounds.top - discountTextBounds.bottom)
    canvas.drawText(discountValue, x, y, discountTextPaint)
  }

  private fun drawExclusive(canvas: Canvas) {

    // The shadow is the full badge shape. The fill is then drawn on the rect shrunk by
    // shadowOffset with a smaller radius, leaving a rim shadowOffset wide in shadowColor.
    if (shadowOffset > 0f) {
      exclusiveBgPaint.color = shadowColor
      buildRoundedPath(exclusiveRect, cornerRadius)
      canvas.drawPath(path, exclusiveBgPaint)
    }

    exclusiveBgPaint.color = exclusiveBgColor
    insetExclusiveRect(shadowOffset)
    buildRoundedPath(exclusiveRect, cornerRadius - shadowOffset)
    canvas.drawPath(path, exclusiveBgPaint)

    // Restores the original rect so the triangle and the text use the unshrunk badge.
    insetExclusiveRect(-shadowOffset)

    exclusiveBgPaint.color = triangleColor
    buildTrianglePath(exclusiveRect)
    canvas.drawPath(path, exclusiveBgPaint)

    val x = exclusiveRect.left + exclusivePaddingX
    val y = exclusiveRect.top + exclusivePaddingY + abs(exclusiveTextBounds.top - exclusiveTextBounds.bottom)

    canvas.drawText(exclusiveText, x, y, exclusiveTextPaint)
  }

  private fun drawIcon(canvas: Canvas) {

    // No icon means nothing to draw, not even the background box.
    val drawable = formatIcon ?: return

    canvas.drawRoundRect(iconRect, iconCornerRadius, iconCornerRadius, iconBgPaint)

    drawable.setBounds(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom)
    drawable.draw(canvas)
  }

  /**
   * Later labels paint over earlier ones: the badge first, then the discount tag, then the icon.
   */
  private fun drawLabels(canvas: Canvas) {

    if (exclusive) {
      drawExclusive(canvas)
    }

    if (discountValue.isNotBlank()) {
      drawDiscount(canvas)
    }

    if (formatIcon != null) {
      drawIcon(canvas)
    }
  }

  private fun measureAnchor() {
    // The anchor lookup runs only when some label is visible.
    if (exclusive || discountValue.isNotBlank() || formatIcon != null) {
      val anchorView = findViewById<View>(anchorId)

      anchorBounds.set(0, 0, 0, 0)
      // Offsetting an empty rect gives the anchor's top-left in this layout; width and height then
      // give the other edges.
      offsetDescendantRectToMyCoords(anchorView, anchorBounds)

      anchorBounds.right = anchorBounds.left + anchorView.width
      anchorBounds.bottom = anchorBounds.top + anchorView.height
      anchorRectF.set(anchorBounds)
    }
  }

  private fun getHorizontalPadding() = density * 4f

  private fun getVerticalPadding() = density * 3f

  private fun layoutLabels() {

    resetRects()

    if (exclusive) {
      layoutExclusive()
    }

    if (discountValue.isNotBlank()) {
      layoutDiscount()
    }

    if (formatIcon != null) {
      layoutIcon()
    }
  }

  /**
   * The tag is anchored 2dp above and left of the anchor's corner and sized to the text plus
   * padding: text bounds 40x14 with 4px padding give a 48x22 rect.
   */
  private fun layoutDiscount() {
    discountTextPaint.getTextBounds(
      discountValue,
      0,
      discountValue.length,
      discountTextBounds
    )

    val l = anchorRectF.left - defaultInset
    val t = anchorRectF.top - defaultInset
    val r = l + discountPaddingX * 2 + abs(discountTextBounds.left - discountTextBounds.right)
    val b = t + discountPaddingY * 2 + abs(discountTextBounds.top - discountTextBounds.bottom)

    discountRect.set(l, t, r, b)
  }

  private fun layoutExclusive() {
    exclusiveTextPaint.getTextBounds(
      exclusiveText,
      0,
      exclusiveText.length,
      exclusiveTextBounds
    )

    // The badge sticks out 4dp left of the anchor and 3dp below its bottom, and grows upward from
    // that bottom edge.
    val left = anchorRectF.left - getHorizontalPadding()
    val bottom = anchorRectF.bottom + getVerticalPadding()
    val right = left + exclusivePaddingX * 2 + abs(exclusiveTextBounds.left - exclusiveTextBounds.right)

    val top = bottom - exclusivePaddingY * 2 - abs(exclusiveTextBounds.top - exclusiveTextBounds.bottom)

    exclusiveRect.set(left, top, right, bottom)

    cornerBottomLeft.set(
      exclusiveRect.left + cornerRadius,
      exclusiveRect.bottom - cornerRadius
    )

    // With angle 120, getArcAngle is 60, so dx = cornerRadius·sin 30° = cornerRadius/2.
    val dx = cornerRadius * sin(Math.toRadians(getArcAngle() / 2.0)).toFloat()
    // x at which the slanted edges reach the bottom and top, one corner offset left of the tip.
    val startBottomRightN = exclusiveRect.right - getCornerOffset(exclusiveRect)

    cornerBottomRight.set(
      startBottomRightN - cornerRadius + dx.toFloat(),
      exclusiveRect.bottom - cornerRadius
    )

    //right
    val startRightN = exclusiveRect.right - (cornerRadius / abs(sin(Math.toRadians(angle / 2.0)).toFloat()))
    val startRightM = exclusiveRect.top + (exclusiveRect.bottom - exclusiveRect.top) / 2

    cornerRight.set(startRightN, startRightM)

    //top right
    cornerTopRight.set(cornerBottomRight.x, exclusiveRect.top + cornerRadius)
  }

  private fun layoutIcon() {
    val left = anchorRectF.left - defaultInset

    val top = if (discountRect.bottom > 0) {
      discountRect.bottom + defaultInset
    } else {
      anchorRectF.top - defaultInset
    }

    // These hold the right and bottom edges: left 10, padding 4 and a 32px-wide drawable give 10 +
    // 8 + 32 = 50.
    val width = iconPaddingX * 2 + left + (formatIcon?.bounds?.width()?.toFloat() ?: 0f)
    val height = iconPaddingX * 2 + top + (formatIcon?.bounds?.height()?.toFloat() ?: 0f)

    iconRect.set(left, top, width, height)

    iconBounds.set(
      (iconRect.left + iconPaddingX).roundToInt(),
      (iconRect.top + iconPaddingX).roundToInt(),
      (iconRect.right - iconPaddingX).roundToInt(),
      (iconRect.bottom - iconPaddingX).roundToInt()
    )
  }

  /**
   * Square top-left corner, then arcs clockwise on screen around the four corner centres. With
   * angle 120, topAngle is 60, the tip arc spans 30° to −30°, and the side arcs span 90°→30° and
   * 330°→270°.
   */
  private fun buildRoundedPath(backgroundRectF: RectF, roundRadius: Float): Path {

    path.reset()
    path.moveTo(backgroundRectF.left, backgroundRectF.top)
    path.lineTo(backgroundRectF.left, backgroundRectF.bottom - roundRadius)
    setCornerBounds(cornerBottomLeft, roundRadius)
    path.arcTo(arcRect.left, arcRect.top, arcRect.right, arcRect.bottom, 180f, -90f, true)

    setCornerBounds(cornerBottomRight, roundRadius)
    path.arcTo(arcRect, 90f, -getArcAngle(), false)

    setCornerBounds(cornerRight, roundRadius)
    val topAngle = 180f - angle
    path.arcTo(arcRect, topAngle / 2f, -topAngle, false)

    setCornerBounds(cornerTopRight, roundRadius)
    path.arcTo(arcRect, 360f - (topAngle / 2f), -getArcAngle(), false)
    path.lineTo(backgroundRectF.left, backgroundRectF.top)
    path.close()

    return path
  }

  /**
   * A small right triangle 4dp wide and 3dp tall sits just above the badge's top-left, matching
   * the badge's overhang left of the anchor.
   */
  private fun buildTrianglePath(backgroundRectF: RectF): Path {
    path.reset()
    path.moveTo(backgroundRectF.left, backgroundRectF.top - 1F)
    path.lineTo(backgroundRectF.left + getHorizontalPadding(), backgroundRectF.top - 1F)
    path.lineTo(backgroundRectF.left + getHorizontalPadding(), backgroundRectF.top - 1F - getVerticalPadding())
    path.close()
    return path
  }

  /**
   * Square arc bounds of the given radius around a corner centre.
   */
  private fun setCornerBounds(center: PointF, roundRadius: Float) {
    val cx = center.x
    val cy = center.y
    arcRect.set(cx - roundRadius, cy - roundRadius, cx + roundRadius, cy + roundRadius)
  }

  /**
   * Sweep of each arc beside the slanted edges, for example 90 − (180 − 120)/2 = 60.
   */
  private fun getArcAngle(): Float {
    return 90f - (180f - angle) / 2f
  }

  override fun dispatchDraw(canvas: Canvas) {
    // Children draw first so the labels appear over the anchor.
    super.dispatchDraw(canvas)
    drawLabels(canvas)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // Must run after super.onLayout so the anchor's position is current, and before layoutLabels,
    // which reads anchorRectF.
    measureAnchor()
    layoutLabels()
    clipToOutline = true
  }

  companion object {
    private val DEFAULT_EXCLUSIVE_BG_COLOR = Color.parseColor("#8EAF0C")
    private val DEFAULT_DISCOUNT_COLOR = Color.parseColor("#EE9832")
    private val DEFAULT_ICON_BG_COLOR = Color.parseColor("#D37E19")
  }
}
