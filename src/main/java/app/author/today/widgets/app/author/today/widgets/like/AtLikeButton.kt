/*
 * A like button that gives an analytics name and lets setEnabled turn its touch handling on and
 * off. After each animation it resets both radius progress values of its first CircleView child to
 * zero.
 */
package app.author.today.widgets.app.author.today.widgets.like

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.children
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.widgets.R
import com.like.CircleView
import com.like.LikeButton

class AtLikeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LikeButton(context, attrs, defStyle), AnalyticsNameProvider {
    override val humanReadableName = context.getString(R.string.b)
    /**
     * False until init finishes, so touches are ignored during construction; after that only
     * setEnabled changes it.
     */
    private var touchEnabled = false

    init {
        setOnAnimationEndListener {
            // Only the first CircleView child is reset; if there is none, the listener does
            // nothing.
            children.firstOrNull { it is CircleView }?.let { view ->
                (view as CircleView).run {
                    innerCircleRadiusProgress = 0f
                    outerCircleRadiusProgress = 0f
                }
            }
        }
        touchEnabled = true
    }
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While touch is off, false is returned, so the event is neither intercepted nor consumed.
        if (!touchEnabled) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!touchEnabled) {
            return false
        }
        return super.onTouchEvent(ev)
    }
    override fun setEnabled(enabled: Boolean) {
        // The flag is set before super, so the touch overrides already see the new state.
        touchEnabled = enabled
        super.setEnabled(enabled)
    }
}
