/*
 * A clickable text span that parses its URL once at construction and hands it to UriRouterWrapper
 * on click. Underlining follows withUnderline rather than the default link style.
 */
package app.author.today.routing.uri.route_span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.net.toUri
import app.author.today.routing.uri.UriRouterWrapper

class RouterURLSpan(
    private val uriRouterWrapper: UriRouterWrapper,
    url: String,
    private val withUnderline: Boolean,
    private val clearContainer: Boolean
) : ClickableSpan() {

    private val uri = url.toUri()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = withUnderline
    }

    override fun onClick(widget: View) {
        uriRouterWrapper.route(uri, clearContainer)
    }

}
