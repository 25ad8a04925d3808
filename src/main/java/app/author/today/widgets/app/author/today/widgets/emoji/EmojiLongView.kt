/*
 * Shows a clickable row of the selected marks as emoji and opens a popup grid on tap, where marks
 * can be toggled. The inline row uses the private RecyclerAdapter, while the popup uses
 * popupAdapter, which holds the working selection. popupAdapter must be assigned before
 * currentMarks is set or the view is tapped, and newItemsListener before the first tap, since both
 * are lateinit. Each toggle in the popup updates popupAdapter, reports the new list to
 * newItemsListener and resubmits it to the inline row.
 */
package app.author.today.widgets.app.author.today.widgets.emoji

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.screenHeight
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.widgets.app.author.today.widgets.spinners.EmojiAdapter
import app.author.today.widgets.databinding.ItemEmojiLongViewBinding
import app.author.today.widgets.databinding.ViewEmojiListBinding
import app.author.today.widgets.databinding.ViewEmojiLongViewBinding

class EmojiLongView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyle) {

    private val binding: ViewEmojiLongViewBinding = ViewEmojiLongViewBinding.inflate(
        LayoutInflater.from(context),
        this,
    )
    private val adapter = RecyclerAdapter()

    init {
        binding.recycler.adapter = adapter
        isClickable = true
        isFocusable = true
        val outValue = TypedValue()
        // Resolves a theme attribute to a drawable resource id and uses that drawable as this
        // view's background.
        context.theme.resolveAttribute(app.author.today.widgets.R.attr.c, outValue, true)
        setBackgroundResource(outValue.resourceId)
        setOnClickListener {
            onAnchorClick(it)
        }
    }

    lateinit var popupAdapter: EmojiAdapter
    lateinit var newItemsListener: ((List<MarkEntity>) -> Unit)

    private fun onAnchorClick(v: View?) {
        // Wraps the public listener so the caller hears about the new selection first and then the
        // inline row shows it.
        showPopup(
            adapter = popupAdapter,
            preferredPosition = null,
            newItemsListener = {
                newItemsListener(it)
                adapter.submitList(it)
            }
        )
    }

    private fun showPopup(
        adapter: EmojiAdapter,
        preferredPosition: Int?,
        newItemsListener: (List<MarkEntity>) -> Unit,
    ) {
        // A new PopupWindow is built on every tap, so nothing carries over between openings except
        // what popupAdapter holds.
        val popup = PopupWindow(context)
        popup.elevation = context.resources.getDimension(app.author.today.widgets.R.dimen.c)
        popup.setBackgroundDrawable(
            ContextCompat.getDrawable(context, app.author.today.widgets.R.drawable.A),
        )
        popup.isFocusable = true
        // The popup is exactly as wide as this view.
        popup.width = width

        val popupBinding = ViewEmojiListBinding.inflate(
            LayoutInflater.from(context),
            this,
            false,
        )

        val currentEmoji = popupBinding.currentEmoji
        val currentEmojiTitle = popupBinding.currentEmojiTitle

        // The header always opens in the add-mark state, whatever is already selected.
        updateCurrentEmoji(
            emojiView = currentEmoji,
            textView = currentEmojiTitle,
            emoji = EmojiView.Emoji.AddMark,
            title = context.getString(app.author.today.widgets.R.string.v),
        )

        val grid = popupBinding.emojisGrid

        popup.contentView = popupBinding.root
        popup.contentView = popupBinding.root
        // Lets the popup cover this view instead of opening just beyond its edge.
        PopupWindowCompat.setOverlapAnchor(popup, true)
        grid.adapter = adapter

        val location = IntArray(2)
        val popupHeight = context.dpToPx(240f)
        getLocationOnScreen(location)
        // spaceAbove is this view's top on screen, and spaceBelow is the screen height minus this
        // view's bottom.
        val spaceAbove = location[1]
        val spaceBelow = context.screenHeight() - (height + spaceAbove)
        // Without a preferred position, open towards the side with more room
        val gravity = preferredPosition ?: if (spaceAbove > spaceBelow) {
            Gravity.TOP
        } else {
            Gravity.BOTTOM
        }

        // Caps the room on the chosen side at 240dp. For example, with 900px above, 300px below
        // and 240dp equal to 720px, the popup opens upward with 720px; with only 500px above, it
        // gets 500px.
        val availableHeight = when (gravity) {
            Gravity.TOP -> spaceAbove
            else -> spaceBelow
        }.coerceAtMost(popupHeight)

        popupBinding.root.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST),
        )

        // The grid is held to whatever height the measured root leaves within availableHeight, and
        // the popup height is set to both measured heights added together.
        grid.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(availableHeight - popupBinding.root.measuredHeight, MeasureSpec.AT_MOST),
        )

        popup.height = popupBinding.root.measuredHeight + grid.measuredHeight

        grid.setOnItemClickListener { parent, view, position, id ->
            onPopupItemClick(
                adapter,
                currentEmoji,
                currentEmojiTitle,
                newItemsListener,
                parent,
                view,
                position,
                id
            )
        }

        // On API 23 and lower no vertical offset is applied. Above that, an upward popup is
        // shifted by height minus availableHeight, for example 150 - 720 = -570, so a popup
        // availableHeight tall ends level with this view's bottom.
        PopupWindowCompat.showAsDropDown(
            popup,
            this,
            0,
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                0
            } else {
                when (gravity) {
                    Gravity.TOP -> height - availableHeight
                    Gravity.BOTTOM -> 0
                    else -> 0
                }
            },
            gravity,
        )
    }

    private fun onPopupItemClick(
        adapter: EmojiAdapter,
        currentEmoji: EmojiView,
        currentEmojiTitle: AppCompatTextView,
        newItemsListener: (List<MarkEntity>) -> Unit,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Tapping a selected mark removes it and resets the header. Tapping any other mark first
        // removes every selected mark whose id is in its unavailableMarkIds, then adds it. So if A
        // lists B as unavailable and B is selected, tapping A drops B and then adds A.
        val mark = adapter.getItem(position) as MarkEntity
        if (adapter.getMarks().contains(mark)) {
            adapter.removeMark(mark, view!!)
            updateCurrentEmoji(
                emojiView = currentEmoji,
                textView = currentEmojiTitle,
                emoji = EmojiView.Emoji.AddMark,
                title = context.getString(app.author.today.widgets.R.string.v),
            )
        } else {
            // Loops over a separate filtered list rather than getMarks() itself, since removeMark
            // changes the adapter's marks during the loop.
            adapter.getMarks().filter { mark.unavailableMarkIds.contains(it.id) }.toList().forEach {
                adapter.removeMark(it, view!!)
            }
            adapter.addMark(mark, view!!)
            updateCurrentEmoji(
                emojiView = currentEmoji,
                textView = currentEmojiTitle,
                emoji = mark.toEmoji(),
                title = mark.title,
            )
        }
        // Redraws the whole grid, then passes the updated selection on to the listener.
        adapter.notifyDataSetChanged()
        newItemsListener(adapter.getMarks())
    }

    private fun updateCurrentEmoji(
        emojiView: EmojiView,
        textView: AppCompatTextView,
        emoji: EmojiView.Emoji,
        title: String,
    ) {
        emojiView.setEmoji(emoji)
        textView.text = title
    }

    /**
     * Reads the old selection from popupAdapter before replacing it. The grid is redrawn only when
     * the new list differs from the old one, and the empty text shows in place of the row when the
     * list is empty. This setter needs popupAdapter to be assigned already.
     */
    var currentMarks = listOf<MarkEntity>()
        set(newValue) {
            val oldValue = popupAdapter.getMarks()
            field = newValue
            adapter.submitList(newValue)
            popupAdapter.setMarks(newValue)
            if (newValue != oldValue) {
                popupAdapter.notifyDataSetChanged()
            }
            if (newValue.isEmpty()) {
                binding.emptyText.isVisible = true
                binding.recycler.isVisible = false
            } else {
                binding.emptyText.isVisible = false
                binding.recycler.isVisible = true
            }
        }

    companion object

    /**
     * Both diff checks compare ids only, so a mark whose id stays the same while its code or title
     * changes is not rebound.
     */
    class RecyclerAdapter :
        ListAdapter<MarkEntity, RecyclerAdapter.ViewHolder>(
            object : DiffUtil.ItemCallback<MarkEntity>() {
                override fun areItemsTheSame(
                    oldItem: MarkEntity,
                    newItem: MarkEntity,
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: MarkEntity,
                    newItem: MarkEntity,
                ): Boolean {
                    return oldItem.id == newItem.id
                }
            },
        ) {

        class ViewHolder(
            val view: EmojiView,
        ) : RecyclerView.ViewHolder(view)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            /**
             * Builds the emoji from the mark's code, then asks the view to redraw it.
             */
            holder.view.setEmoji(currentList[position].toEmoji())
            holder.view.refreshEmoji()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The item layout's root is itself the EmojiView that the holder keeps.
            val view = ItemEmojiLongViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ).root
            return ViewHolder(
                view = view,
            )
        }
    }
}
