/*
 * A clickable drawer row with a header and an expandable section that holds one child view, chosen
 * by the content attribute. The init block reads the XML attributes and sets the starting expanded
 * state and arrow angle. After that, onFinishInflate moves the content child into the expandable
 * layout. Each click toggles the section and rotates the trailing arrow between 0° and 90°.
 * SavedState carries the expanded flag across state saving and restoring.
 */
package app.author.today.main.presentation.drawer

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import app.author.today.main.R
import app.author.today.main.databinding.ViewDrawerExpandableItemLayoutBinding

/**
 * Пункт меню с раскрывающимся содержимым.
 */
class AtDrawerExpandableItem @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * The two-argument inflate attaches the layout directly into this FrameLayout.
   */
  private val binding: ViewDrawerExpandableItemLayoutBinding = ViewDrawerExpandableItemLayoutBinding.inflate(
    LayoutInflater.from(context),
    this
  )

  /**
   * The resource id of the XML child to move into the expandable section. It stays 0 when the
   * attribute is absent.
   */
  private var contentId: Int = 0

  /**
   * Kept so that a new click can cancel a rotation that is still running before it starts the next
   * one.
   */
  private var expandAnimator: Animator? = null

  init {
    isClickable = true

    context.obtainStyledAttributes(
      attrs,
      R.styleable.AtDrawerExpandableItem,
      defStyleAttr,
      0
    ).apply {
      val animationDuration = context.resources.getInteger(android.R.integer.config_shortAnimTime)

      // A resource id of 0 means no icon attribute was given. It becomes null, so no image is set
      // on the leading icon.
      val icon: Int? = getResourceId(R.styleable.AtDrawerExpandableItem_icon, 0).let {
        if (it != 0) {
          it
        } else {
          null
        }
      }

      // A missing title throws IllegalStateException, so every XML use of this view must supply
      // one.
      val title: String =
        getString(R.styleable.AtDrawerExpandableItem_title) ?: error("AtDrawerExpandableItem_title not found")

      contentId = getResourceId(R.styleable.AtDrawerExpandableItem_content, 0)
      val showHeader = getBoolean(R.styleable.AtDrawerExpandableItem_showHeader, true)

      val expandedOnStart = getBoolean(R.styleable.AtDrawerExpandableItem_expanded, false)

      // The TypedArray is recycled once all values are read. Later steps use only the local
      // copies.
      recycle()

      if (showHeader) {
        binding.clTopHolder.visibility = View.VISIBLE
      } else {
        binding.clTopHolder.visibility = View.GONE
      }

      icon?.let(binding.ivLeadingIcon::setImageResource)

      binding.tvTitleText.text = title

      // The starting state is applied without animation, and the arrow matches it: 90° when
      // expanded, 0° when collapsed.
      if (expandedOnStart) {
        binding.expandableLayout.expand(false)
        binding.ivTrailingIcon.rotation = 90f
      } else {
        binding.expandableLayout.collapse(false)
        binding.ivTrailingIcon.rotation = 0f
      }

      contentDescription = title

      setAnimation(animationDuration)
    }
  }

  private fun setAnimation(animationDuration: Int) {
    setOnClickListener {
      expandAnimator?.cancel()

      val arrow = binding.ivTrailingIcon
      val sublist = binding.expandableLayout

      // isExpanded is read before the toggle below, so the target is 0° when collapsing and 90°
      // when expanding.
      val targetRotation = 90f - if (sublist.isExpanded) 90f else 0f
      // Scales the duration by the fraction of the turn left. For example, an arrow at 45°
      // collapsing gives 45/90 = 0.5, so the duration becomes half of animationDuration.
      val durationQuotient = if (sublist.isExpanded) arrow.rotation / 90f else (90f - arrow.rotation) / 90f

      // The animation starts from the arrow's current angle, so a click during a running rotation
      // continues from that angle.
      expandAnimator = ObjectAnimator.ofFloat(arrow, "rotation", arrow.rotation, targetRotation)?.apply {
        interpolator = AccelerateDecelerateInterpolator()
        duration = (animationDuration * durationQuotient).toLong()
      }
      expandAnimator?.start()

      sublist.toggle(true)

    }
  }

  /**
   * This runs after the XML children have been added. The content view is therefore found among
   * this view's own children and can be moved into the expandable layout.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()

    val content = findViewById<ViewGroup>(contentId)
    removeView(content)

    binding.expandableLayout.addView(content)
  }

  /**
   * The cast assumes the state came from onSaveInstanceState below. The expanded state and the
   * arrow angle are applied later through post, without animation.
   */
  override fun onRestoreInstanceState(state: Parcelable) {
    super.onRestoreInstanceState((state as SavedState).superState)
    post {
      binding.expandableLayout.setExpanded(state.isExpanded, false)
      binding.ivTrailingIcon.rotation = if (state.isExpanded) 90f else 0f
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    return SavedState(binding.expandableLayout.isExpanded, super.onSaveInstanceState())
  }

  companion object {
    /**
     * The expanded flag is written as 1 or 0 after the super state, and the Parcel constructor
     * reads it back in the same order.
     */
    private class SavedState : View.BaseSavedState {
      private var expanded = false

      constructor(expanded: Boolean, superState: Parcelable?) : super(superState) {
        this.expanded = expanded
      }

      constructor(source: Parcel) : super(source) {
        expanded = source.readInt() == 1
      }

      val isExpanded: Boolean
        get() = expanded

      override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (expanded) 1 else 0)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
          override fun createFromParcel(source: Parcel): SavedState {
            return SavedState(source)
          }

          override fun newArray(size: Int): Array<SavedState?> {
            return arrayOfNulls(size)
          }
        }
      }
    }
  }
}
