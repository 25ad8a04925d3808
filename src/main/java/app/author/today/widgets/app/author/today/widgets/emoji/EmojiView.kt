/*
 * Shows one emoji (an image resource, a text glyph, or an "add mark" icon) inside a rounded,
 * optionally stroked frame, and opens a popup grid for picking marks. Styled attributes read in
 * init fix the size, stroke, corner radius and GIF looping. setEmoji stores the value and
 * reloadEmoji swaps between the image and text children. showEmojiPicker sizes and anchors the
 * popup to this view. Its click handler pushes the adapter's mark list back into both the popup
 * header and this view. onSizeChanged rebuilds the path that dispatchDraw strokes and clips to.
 */
package app.author.today.widgets.app.author.today.widgets.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.PopupWindowCompat

import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.screenHeight
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.widgets.R
import app.author.today.widgets.app.author.today.widgets.spinners.EmojiAdapter
import app.author.today.widgets.databinding.ViewEmojiListBinding
import app.author.today.widgets.databinding.ViewEmojiViewBinding

import kotlin.math.min

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Koin supplies the image loader; AnalyticsNameProvider exposes a readable name taken from
 * resources.
 */
class EmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsNameProvider, KoinComponent {

    private val imageLoader: ImageLoader by inject()

    /**
     * Inflating with this view as parent attaches the layout's image and text children directly to
     * the frame.
     */
    private val binding: ViewEmojiViewBinding =
        ViewEmojiViewBinding.inflate(LayoutInflater.from(context), this)

    override val humanReadableName: String = context.getString(R.string.analytics_emoji_view)

    private val outlinePath: Path = Path()
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    private val gifLoopCount: GifLoopCount
    private val emojiColor: Int
    private val strokeWidth: Float
    val cornerRadius: Float

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EmojiView)
        // An unset or unknown gifLoopCount value falls back to WithoutAnimation, so a static PNG
        // is loaded.
        gifLoopCount = when (ta.getInt(R.styleable.EmojiView_gifLoopCount, 0)) {
            1 -> GifLoopCount.Once
            2 -> GifLoopCount.Infinite
            else -> GifLoopCount.WithoutAnimation
        }
        // Sizes the image child, and scales the text glyph to 80% of it; for example a 60 px size
        // gives 48 px text.
        val size = ta.getDimensionPixelSize(R.styleable.EmojiView_emojiSize, context.dpToPx(24f))
        emojiColor = ta.getColor(R.styleable.EmojiView_strokeColor, 0xff0000ff.toInt())
        strokeWidth = ta.getDimensionPixelSize(R.styleable.EmojiView_strokeWidth, 0).toFloat()
        cornerRadius = ta.getDimensionPixelSize(R.styleable.EmojiView_cornerRadius, 0).toFloat()
        ta.recycle()

        // The outline provider clips the view to the same corner radius that the stroke path uses.
        outlineProvider = OutlineProvider(cornerRadius)

        paint.color = emojiColor
        paint.strokeWidth = strokeWidth

        binding.textEmoji.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f)
        binding.image.updateLayoutParams<FrameLayout.LayoutParams> {
            gravity = Gravity.CENTER
            width = size
            height = size
        }

        // This runs before the emoji property below is initialised, so reloadEmoji gets null here
        // and leaves both children unchanged.
        refreshEmoji()
    }

    private var emoji: Emoji = Emoji.FallbackEmoji("", -1, "")

    /**
     * Makes exactly one of the image or text children visible for the given variant; the null
     * branch covers the call made during init.
     */
    private fun reloadEmoji(emoji: Emoji?) {
        when (emoji) {
            is Emoji.DrawableEmoji -> {
                binding.image.isVisible = true
                binding.textEmoji.isVisible = false
                imageLoader.request {
                    into(binding.image)
                    // Both animated modes load the GIF resource, while WithoutAnimation loads the
                    // PNG variant.
                    when (gifLoopCount) {
                        GifLoopCount.Once,
                        GifLoopCount.Infinite -> emoji.emojiResGif
                        else -> emoji.emojiResPng
                    }.also {
                        fromResource(it)
                    }
                    asGif()

                    // Once limits playback to a single loop; WithoutAnimation disables caching and
                    // keeps the transition.
                    when (gifLoopCount) {
                        GifLoopCount.Once -> {
                            withoutTransition()
                            setLoopCount(1)
                        }
                        GifLoopCount.Infinite -> withoutTransition()
                        GifLoopCount.WithoutAnimation -> noCache()
                    }
                }
            }
            is Emoji.FallbackEmoji -> {
                binding.image.isVisible = false
                binding.textEmoji.isVisible = true
                binding.textEmoji.text = hexToString(emoji.code)
            }
            // AddMark uses a fixed drawable and bypasses the image loader.
            Emoji.AddMark -> {
                binding.image.isVisible = true
                binding.textEmoji.isVisible = false
                binding.image.setImageResource(R.drawable.ic_add24)
            }
            null -> Unit
        }
    }

    /**
     * Updates the preview EmojiView and its title in the popup header, not this view.
     */
    private fun updateCurrentEmoji(
        currentEmoji: EmojiView,
        currentEmojiTitle: AppCompatTextView,
        emoji: Emoji,
        title: String
    ) {
        currentEmoji.setEmoji(emoji)
        currentEmojiTitle.text = title
    }

    /**
     * Builds a fresh PopupWindow on every call. The header starts as "add mark", and every grid
     * click writes through to the adapter, this view and newItemsListener.
     */
    fun showEmojiPicker(
        adapter: EmojiAdapter,
        gravityParam: Int? = null,
        newItemsListener: (List<MarkEntity>) -> Unit
    ) {
        val emojiPopupWindow = PopupWindow(context)
        emojiPopupWindow.elevation = context.resources.getDimension(R.dimen.popup_elevation)
        emojiPopupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.shape_rounded_white
            )
        )
        // Focusable lets the popup take touches and be dismissed by touching outside it.
        emojiPopupWindow.isFocusable = true

        val popupWidth = context.dpToPx(240f)
        emojiPopupWindow.width = popupWidth

        val emojisListBinding = ViewEmojiListBinding.inflate(LayoutInflater.from(context), this, false)
        val (currentEmojiView, emojiTitleView) = emojisListBinding.currentEmoji to emojisListBinding.currentEmojiTitle

        updateCurrentEmoji(currentEmojiView, emojiTitleView, Emoji.AddMark, context.getString(R.string.add_mark))
        val grid = emojisListBinding.emojisGrid
        emojiPopupWindow.contentView = emojisListBinding.root
        PopupWindowCompat.setOverlapAnchor(emojiPopupWindow, true)

        grid.adapter = adapter

        val popupLocation = IntArray(2)
        getLocationOnScreen(popupLocation)
        val textViewY = popupLocation[1]
        // Space left below this view. For example, with the view's top at 1500, a height of 100
        // and a 2000 px screen, this gives 400.
        val currentScreenHeight = context.screenHeight() - (textViewY + height)
        // Without an explicit gravity the popup opens on the side with more room
        val gravity = gravityParam ?: run {
            if (textViewY > currentScreenHeight) {
                Gravity.TOP
            } else {
                Gravity.BOTTOM
            }
        }

        // The popup is at most as tall as it is wide and never taller than the space on its chosen
        // side. In the example above, TOP gives min(popupWidth, 1500).
        val popupHeight = min(popupWidth, if (gravity != Gravity.TOP) currentScreenHeight else textViewY)
        emojisListBinding.root.measure(
            MeasureSpec.makeMeasureSpec(popupWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(popupHeight, MeasureSpec.AT_MOST)
        )
        // The grid gets only the height left after measuring the root, and the popup height is the
        // sum of both measured heights.
        grid.measure(
            MeasureSpec.makeMeasureSpec(popupWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                popupHeight - emojisListBinding.root.measuredHeight,
                MeasureSpec.AT_MOST
            )
        )
        emojiPopupWindow.height = emojisListBinding.root.measuredHeight + grid.measuredHeight

        // Tapping a mark that is already selected removes it. Otherwise any selected marks whose
        // ids appear in the tapped item's unavailableMarkIds are removed first, then the item is
        // added.
        grid.setOnItemClickListener { _, view, position, _ ->
            (adapter.getItem(position) as MarkEntity).let { item ->
                if (adapter.getMarks().contains(item)) {
                    adapter.removeMark(item, view)

                    updateCurrentEmoji(currentEmojiView, emojiTitleView, Emoji.AddMark, context.getString(R.string.add_mark))
                } else {
                    // toList copies the matches, so removeMark does not alter the list while it is
                    // being iterated.
                    adapter.getMarks().filter { item.unavailableMarkIds.contains(it.id) }
                            .toList()
                        .forEach {
                            adapter.removeMark(it, view)
                        }
                    adapter.addMark(item, view)

                    updateCurrentEmoji(
                        currentEmojiView, emojiTitleView,
                        item.toEmoji(), item.title
                    )
                }
                // Whatever the branch, this view then shows the last selected mark, or AddMark
                // when none remain, and the listener receives the full current list.
                adapter.notifyDataSetChanged()
                (adapter.getMarks().lastOrNull()?.toEmoji() ?: Emoji.AddMark).let {
                    setEmoji(it)
                }
                newItemsListener.invoke(adapter.getMarks())
            }
        }

        // With overlapAnchor set and TOP gravity, newer platforms shift the popup up by
        // popupHeight minus this view's height so it sits above the anchor. Up to M, the offset
        // stays 0.
        PopupWindowCompat.showAsDropDown(
            emojiPopupWindow, this, 0,
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || gravity != Gravity.TOP) 0 else height - popupHeight,
            gravity
        )
    }

    /**
     * The stroke is drawn under the children, then the canvas is clipped to the same rounded path.
     * Both steps are skipped when strokeWidth is 0.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (strokeWidth != 0f) {
            canvas.drawPath(outlinePath, paint)
            canvas.clipPath(outlinePath)
        }
        super.dispatchDraw(canvas)
    }

    fun refreshEmoji() {
        reloadEmoji(emoji)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Insets the rectangle by half the stroke so the stroke stays inside the bounds; a 4 px
        // stroke gives a rect from 2 to w minus 2.
        val halfWidth = strokeWidth / 2f
        outlinePath.reset()
        outlinePath.addRoundRect(
            0f + halfWidth,
            0f + halfWidth,
            w.toFloat() - halfWidth,
            h.toFloat() - halfWidth,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
        outlinePath.close()
    }

    fun setEmoji(value: Emoji) {
        // Data-class equality means that setting an equal emoji skips the reload and the content
        // description update.
        if (emoji == value) return
        emoji = value
        // AddMark has an empty description, so the accessibility text comes from the add_mark
        // string instead.
        contentDescription = if (value != Emoji.AddMark) {
            value.description
        } else {
            context.getString(R.string.add_mark)
        }
        reloadEmoji(value)
    }

    fun getEmoji(): Emoji = emoji

    /**
     * Chosen by the gifLoopCount attribute value: 1 is Once, 2 is Infinite, anything else is
     * WithoutAnimation.
     */
    enum class GifLoopCount {
        WithoutAnimation,
        Once,
        Infinite
    }

    /**
     * id and description are overridden by the data subclasses so they take part in equals.
     * AddMark uses -1 and an empty description.
     */
    sealed class Emoji(
        open val id: Int,
        open val description: String
    ) {

        object AddMark : Emoji(-1, "")

        data class DrawableEmoji(
            val emojiResGif: Int,
            val emojiResPng: Int,
            override val id: Int,
            override val description: String
        ) : Emoji(id, description)

        /**
         * code is converted to display text by hexToString in reloadEmoji.
         */
        data class FallbackEmoji(
            val code: String,
            override val id: Int,
            override val description: String
        ) : Emoji(id, description)
    }

    /**
     * Turns on clipToOutline whenever the outline is requested, so assigning this provider is
     * enough to clip the view.
     */
    class OutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
            view.clipToOutline = true
        }
    }

    /**
     * Produces an oval inside the padding and also enables clipping; init uses the rounded-rect
     * provider instead.
     */
    class OutlineProviderOval : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(
                view.paddingLeft,
                view.paddingTop,
                view.width - view.paddingRight,
                view.height - view.paddingBottom
            )
            view.clipToOutline = true
        }
    }

    companion object
}
