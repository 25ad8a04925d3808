/*
 * A comments web view that lives inside a RecyclerView and shares vertical drags with it.
 * Construction enables cookies, JavaScript, DOM storage and content access, and extends the user
 * agent through an injected builder. onTouchEvent records touch Y positions, onOverScrolled turns
 * them into an overscrolled-at-top flag, and later touch events use that flag to block or restore
 * the list's touch interception.
 */
package app.author.today.book_page_impl.presentation.view.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.webview.presentation.contract.use_cases.GetFullUserAgentString
import app.author.today.webview.presentation.data.UserAgentThemeSuffixProvider
import app.author.today.webview.presentation.view.webview.AuthorTodayWebView
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CommentsWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AuthorTodayWebView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Resolved lazily by Koin when init first reads it; the builder gets a theme suffix provider
     * built from the mode manager and this view's context.
     */
    private val getFullUserAgentString: GetFullUserAgentString by inject(
        parameters = {
            parametersOf(UserAgentThemeSuffixProvider(get<AuthorTodayModeManager>(), context))
        }
    )

    init {
        cookiesEnabled = true
        thirdPartyCookiesEnabled = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString = getFullUserAgentString.buildUserAgent(settings.userAgentString)
        settings.allowContentAccess = true
    }

    private var overscrolledTop = false
    private var touchDownY = 0f
    private var lastTouchY = 0f

    /**
     * Walks up the parent chain until it meets a RecyclerView, so the view must have one as an
     * ancestor.
     */
    private fun findRecyclerView(v: ViewParent): RecyclerView {
        return when (v) {
            is RecyclerView -> v
            else -> findRecyclerView(v.parent)
        }
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // True when the finger has moved down since ACTION_DOWN while overscrolling. For example,
        // down at y=300 and last at y=340 gives -40, which means the page was pulled past its top.
        overscrolledTop = touchDownY - lastTouchY < -0f

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    // Keeps the enclosing RecyclerView from intercepting touches while the page itself scrolls,
    // and hands them back once the page is overscrolled downwards.
    @Suppress("LongMethod")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        lastTouchY = event.y
        val rv: RecyclerView = findRecyclerView(parent)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = lastTouchY
                val rect = Rect()
                // With an empty Rect this yields the view's top in list coordinates. A value under
                // 2dp (e.g. 0) means the view sits at the list's top, so the web view keeps the
                // drag.
                rv.offsetDescendantRectToMyCoords(this, rect)
                if (rect.top < context.dpToPx(2f) && !overscrolledTop) {
                    rv.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> if (overscrolledTop) {
                rv.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                overscrolledTop = false
                rv.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }
}
