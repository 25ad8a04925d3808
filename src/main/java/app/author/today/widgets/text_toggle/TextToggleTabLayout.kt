/*
 * A TabLayout meant to sit directly inside a MaterialCardView, with all of its tabs sharing one
 * height. It reads the vertical tab padding from the Material TabLayout attributes once, at
 * construction. onMeasure then uses those values together with the card's minimum height to size
 * every tab.
 */
package app.author.today.widgets.text_toggle

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.core.view.children
import com.google.android.material.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout

class TextToggleTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @SuppressLint("PrivateResource")
    @AttrRes defStyleAttr: Int = R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {
    var tabPaddingTop: Int = 0
    var tabPaddingBottom: Int = 0

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TabLayout,
            defStyleAttr,
            R.style.Widget_Design_TabLayout
        ).run {
            // The general tabPadding is the fallback for both the top and bottom values; when
            // neither is set, they are 0.
            val tabPadding = getDimensionPixelSize(R.styleable.TabLayout_tabPadding, 0)
            tabPaddingTop = getDimensionPixelSize(R.styleable.TabLayout_tabPaddingTop, tabPadding)
            tabPaddingBottom = getDimensionPixelSize(R.styleable.TabLayout_tabPaddingBottom, tabPadding)
        }
    }

    // Measures the tabs at their natural height first, then stretches all of them
    // to the tallest one plus the vertical padding, but not below the card's minimum height.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The cast throws if the parent is not a MaterialCardView.
        val parent = parent as MaterialCardView
        val minimumHeight = parent.minimumHeight

        children.forEach { it.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val tabHeight = (children as Sequence<ViewGroup>).maxOf { it.measuredHeight }
        val itemHeight = maxOf(minimumHeight, tabHeight + tabPaddingTop + tabPaddingBottom)

        // For example, tabs measured at 40 and 48 px with 12 px of top and bottom padding give 72,
        // which wins over a card minimum of 56. The second pass then remeasures the tabs at that
        // fixed height.
        children.forEach { it.layoutParams.height = itemHeight }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, itemHeight)
    }
}
