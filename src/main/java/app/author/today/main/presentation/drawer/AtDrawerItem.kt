/*
 * A clickable drawer row configured from XML attributes, with an optional leading icon, divider
 * and label. The title goes into tvSubTitleText and also serves as the content description and the
 * analytics name. The two Boolean properties change view visibility as soon as they are set, from
 * the attributes or later from code.
 */
package app.author.today.main.presentation.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.main.R
import app.author.today.main.databinding.ViewDrawerItemLayoutBinding

class AtDrawerItem @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsNameProvider {

  private val binding = ViewDrawerItemLayoutBinding.inflate(
    LayoutInflater.from(context),
    this
  )

  /**
   * Showing or hiding clTopHolder follows each assignment.
   */
  var withDivider: Boolean = false
    set(value) {
      field = value
      if (value) {
        binding.clTopHolder.visibility = VISIBLE
      } else {
        binding.clTopHolder.visibility = GONE
      }
    }

  /**
   * Controls the visibility of tvTitleText, not of the text that holds the title.
   */
  var withLabelNew: Boolean = false
    set(value) {
      field = value
      if (value) {
        binding.tvTitleText.visibility = VISIBLE
      } else {
        binding.tvTitleText.visibility = GONE
      }
    }

  init {
    isClickable = true

    context.obtainStyledAttributes(
      attrs,
      R.styleable.AtDrawerItem,
      defStyleAttr,
      0
    ).apply {
      val title = getString(R.styleable.AtDrawerItem_title) ?: error("AtDrawerItem_title not found")

      val icon = getResourceId(R.styleable.AtDrawerItem_icon, 0).let { if (it != 0) it else null }
      val hasTabColorIcon = getBoolean(R.styleable.AtDrawerItem_tintIcon, true)
      // The current value, false, is the default. Assigning the result here runs the setter, so
      // the visibility is applied at once.
      withDivider = getBoolean(R.styleable.AtDrawerItem_withDivider, withDivider)

      withLabelNew = getBoolean(R.styleable.AtDrawerItem_withLabelNew, withLabelNew)

      recycle()

      // When tintIcon is false, the tint list is cleared so that the drawable keeps its own
      // colors.
      if (!hasTabColorIcon) {
        binding.ivLeadingIcon.imageTintList = null
      }

      icon?.let { binding.ivLeadingIcon.setImageResource(it) }

      binding.tvSubTitleText.text = title

      contentDescription = title

      binding.clTopHolder.visibility = if (withDivider) VISIBLE else GONE
    }
  }

  /**
   * Returns the title set from the title attribute.
   */
  override val humanReadableName: String
      get() = binding.tvSubTitleText.text.toString()

}
